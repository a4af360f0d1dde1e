/*
 * Request body that streams the wrapped body through gzip compression while keeping the wrapped
 * body's content type.
 */
package app.download.net;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

/**
 * Request body that gzip-compresses the wrapped body while writing it.
 */
public class GzipRequestBody extends RequestBody {
    public final RequestBody delegate;

    public GzipRequestBody(GzipRequestInterceptor interceptor, RequestBody body) {
        this.delegate = body;
    }

    @Override
    public MediaType contentType() {
        return this.delegate.contentType();
    }

    @Override
    public long contentLength() {
        // -1 marks the length as unknown, since the compressed size is only known after writing.
        return -1L;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        BufferedSink out = Okio.buffer(new GzipSink(sink));
        this.delegate.writeTo(out);
        // Closing out finishes the gzip stream so its trailer reaches the sink.
        out.close();
    }
}
