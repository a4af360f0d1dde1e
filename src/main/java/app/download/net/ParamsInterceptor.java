package app.download.net;

import java.io.IOException;
import java.util.ArrayList;

import d.k.b.d.a0;
import d.k.b.d.d0;
import d.k.b.d.e0;
import d.k.b.d.q;
import d.k.b.d.t;
import d.k.b.d.u;
import d.k.b.d.w;
import device.network.NetworkUtils;

/**
 * Appends the common parameters to form and multipart request bodies.
 */
public class ParamsInterceptor implements u {

    @Override
    public e0 a(u.a_2 chain) throws IOException {
        a0 httpRequest = ((d.k.b.d.j0.f.f) chain).f;
        d0 body = httpRequest.d_4;
        // Only q and w bodies get the common params; any other body, or no body, passes through
        // unchanged.
        if (body instanceof q) {
            ArrayList<KeyValuePair> params = new ArrayList<KeyValuePair>();
            NetworkUtils.addCommonParams(params, true, true);

            // With no common params there is nothing to add, so the original request proceeds
            // untouched.
            if (params.isEmpty()) {
                return ((d.k.b.d.j0.f.f) chain).a(httpRequest);
            }

            q formBody = (q) body;
            ArrayList<KeyValuePair> newValues = new ArrayList<KeyValuePair>();
            for (int i = 0; i < formBody.a.size(); i++) {
                String encodedName = formBody.a.get(i);
                String encodedValue = formBody.b.get(i);
                String newName = t.a(encodedName, true);
                String newValue = t.a(encodedValue, true);
                newValues.add(new KeyValuePair(newName, newValue));
            }
            // Original fields come first and common params follow, so a duplicate name is sent
            // twice.
            newValues.addAll(params);

            a0.a_2 builder = new a0.a_2(httpRequest);
            d0 requestBody = HttpClient.buildBody(newValues);
            // The method is forced to POST, whatever the original request used.
            builder.a("POST", requestBody);
            httpRequest = builder.a();

        } else if (body instanceof w) {
            ArrayList<KeyValuePair> params = new ArrayList<KeyValuePair>();
            NetworkUtils.addCommonParams(params, true, true);

            // With no common params the multipart body is not rebuilt.
            if (params.isEmpty()) {
                return ((d.k.b.d.j0.f.f) chain).a(httpRequest);
            }

            w.a_2 bodyBuilder = new w.a_2();
            w multipartBody = (w) body;
            bodyBuilder.a(w.f);

            // Original parts keep their order; each common param becomes an extra part after them.
            for (int i = 0; i < multipartBody.c.size(); i++) {
                bodyBuilder.a(multipartBody.c.get(i));
            }

            for (KeyValuePair pair : params) {
                bodyBuilder.a(pair.getName(), pair.getValue());
            }

            a0.a_2 builder = new a0.a_2(httpRequest);
            // Rebuilt as POST here too, whatever the original method.
            builder.a("POST", bodyBuilder.a());
            httpRequest = builder.a();
        }
        // Every path ends here; the request was replaced only in the two branches above.
        return ((d.k.b.d.j0.f.f) chain).a(httpRequest);
    }
}
