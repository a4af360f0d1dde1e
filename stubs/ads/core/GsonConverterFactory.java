/*
 * Stand-in: the network SDK's Gson converter factory; the REST interfaces here take and give Strings and bytes,
 * which the built-in converters handle, so it converts nothing itself.
 */
package ads.core;

import com.google.gson.Gson;

public final class GsonConverterFactory extends Converter.ConverterFactory {
    public final Gson gson;

    public GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }
}
