package ads.core;

import java.io.OutputStream;

/**
 * A request body of the REST layer: its length, its bytes encoded, how it is written out, and its content type and
 * encoding.
 */
public interface RequestBody {
    long contentLength();

    String encodedContent();

    void writeTo(OutputStream out);

    String contentType();

    String contentEncoding();
}
