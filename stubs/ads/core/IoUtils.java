/*
 * Stand-in: the HTTP library's quiet close.
 */
package ads.core;

import java.io.Closeable;

public final class IoUtils {

    private IoUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
