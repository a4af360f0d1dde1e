package ads.core;

import java.io.IOException;

/**
 * The network client the host gives the LuckyCat SDK: it runs the SDK's GET requests.
 */
public interface NetworkClient {
    /**
     * The body of a GET of url, read up to maxLength bytes; null when the server answers no 2xx.
     */
    String get(String url, int maxLength) throws IOException;
}
