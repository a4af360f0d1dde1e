/*
 * Stand-in: the network SDK's typed body: its mime type, file name and bytes.
 */
package ads.core;

import java.io.InputStream;

public interface TypedOutput {
    String fileName();

    String mimeType();

    InputStream openStream();

    String encodedBytes();
}
