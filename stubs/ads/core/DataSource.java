/*
 * Stand-in: the HTTP library's source of a response body's bytes.
 */
package ads.core;

import java.io.Closeable;
import java.io.InputStream;

public interface DataSource extends Closeable {
    InputStream inputStream();
}
