package app.download.net;

import java.io.IOException;

import device.network.NetworkUtils;
import d.k.b.d.a0;
import d.k.b.d.d0;
import d.k.b.d.e0;
import d.k.b.d.u;

public final class GzipRequestInterceptor implements u {

    @Override
    public e0 a(u.a_2 chain) throws IOException {
        a0 originalRequest = ((d.k.b.d.j0.f.f) chain).f;
        d0 body = originalRequest.d_4;
        // Only bodies with the JSON media type are compressed; others, and requests with no body,
        // pass through as they are.
        if (body != null && body.b().equals(NetworkUtils.jsonMediaType)) {
            a0.a_2 requestBuilder = new a0.a_2(originalRequest);
            // Tells the server the body must be inflated before it is read.
            requestBuilder.a("Content-Encoding", "gzip");
            requestBuilder.a(originalRequest.b, new GzipRequestBody(this, originalRequest.d_4));
            a0 newRequest = requestBuilder.a();
            return ((d.k.b.d.j0.f.f) chain).a(newRequest);
        } else {
            return ((d.k.b.d.j0.f.f) chain).a(originalRequest);
        }
    }
}
