package app.download.net;

import java.io.IOException;

import d.k.b.d.d0;
import d.k.b.d.v;
import app.bytes.r;

/**
 * Request body that gzip-compresses the wrapped body while writing it.
 */
public class GzipRequestBody extends d0 {
    public final d0 delegate;

    public GzipRequestBody(GzipRequestInterceptor interceptor, d0 body) {
        this.delegate = body;
    }

    @Override
    public v b() {
        // The content type stays that of the wrapped body.
        return this.delegate.b();
    }

    @Override
    public long a() {
        // -1 marks the length unknown, because the compressed size exists only after writing.
        return -1L;
    }

    @Override
    public void a(d.k.b.e.f sink) throws IOException {
        d.k.b.e.m gzip = new d.k.b.e.m(sink);
        r out = new r(gzip);
        this.delegate.a(out);
        out.close();
    }
}
