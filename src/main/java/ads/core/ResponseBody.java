/*
 * Abstract response body exposing length, optional content type and a DataSource. close and
 * byteStream both go through source(), so each call reaches whatever DataSource the subclass
 * returns.
 */
package ads.core;

import java.io.Closeable;
import java.io.InputStream;

import javax.annotation.Nullable;

public abstract class ResponseBody implements Closeable {
    public abstract long contentLength();

    @Nullable
    public abstract ContentType contentType();

    public abstract DataSource source();

    @Override
    public void close() {
        IoUtils.closeQuietly(source());
    }

    public final InputStream byteStream() {
        return source().inputStream();
    }
}
