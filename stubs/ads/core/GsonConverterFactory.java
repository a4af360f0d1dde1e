/*
 * Stand-in: the network SDK's Gson converter factory; the REST interfaces here take and give Strings and bytes,
 * which the built-in converters handle, so it converts nothing itself.
 */
package ads.core;

public final class GsonConverterFactory extends Converter.ConverterFactory {
    public final d.g.a.j gson;

    public GsonConverterFactory(d.g.a.j gson) {
        this.gson = gson;
    }
}
