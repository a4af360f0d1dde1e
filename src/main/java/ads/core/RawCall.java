package ads.core;

import java.io.IOException;

/**
 * One HTTP call of the REST layer, sent when executed.
 */
public interface RawCall {
    RawResponse execute() throws IOException;

    interface Factory {
        RawCall newCall(RawRequest request) throws IOException;
    }
}
