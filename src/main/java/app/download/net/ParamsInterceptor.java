/*
 * OkHttp interceptor that appends the common parameters from NetworkUtils.addCommonParams to form
 * and multipart request bodies. Each branch fetches the params first and lets the request through
 * untouched when none come back. Otherwise it rebuilds the body with the original fields first and
 * the common params after, and resends it as POST.
 */
package app.download.net;

import java.io.IOException;
import java.util.ArrayList;

import device.network.NetworkUtils;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Appends the common parameters to form and multipart request bodies.
 */
public class ParamsInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request httpRequest = chain.request();
        RequestBody body = httpRequest.body();
        // Only form and multipart bodies get the common params; any other body, or no body, passes through
        // unchanged.
        if (body instanceof FormBody) {
            ArrayList<KeyValuePair> params = new ArrayList<KeyValuePair>();
            NetworkUtils.addCommonParams(params, true, true);

            if (params.isEmpty()) {
                return chain.proceed(httpRequest);
            }

            FormBody formBody = (FormBody) body;
            ArrayList<KeyValuePair> newValues = new ArrayList<KeyValuePair>();
            for (int i = 0; i < formBody.size(); i++) {
                // Copies the form's fields in their original order so the common params come after
                // them; for example, fields a=1 and b=2 plus common c=3 give a=1, b=2, c=3.
                newValues.add(new KeyValuePair(formBody.name(i), formBody.value(i)));
            }
            newValues.addAll(params);

            Request.Builder builder = httpRequest.newBuilder();
            RequestBody requestBody = HttpClient.buildBody(newValues);
            // The rebuilt body always goes out as POST, whatever the original method.
            builder.method("POST", requestBody);
            httpRequest = builder.build();

        } else if (body instanceof MultipartBody) {
            ArrayList<KeyValuePair> params = new ArrayList<KeyValuePair>();
            NetworkUtils.addCommonParams(params, true, true);

            if (params.isEmpty()) {
                return chain.proceed(httpRequest);
            }

            MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
            MultipartBody multipartBody = (MultipartBody) body;
            // The rebuilt body is sent as multipart/form-data even if the original used another
            // multipart type.
            bodyBuilder.setType(MultipartBody.FORM);

            for (int i = 0; i < multipartBody.parts().size(); i++) {
                bodyBuilder.addPart(multipartBody.parts().get(i));
            }

            for (KeyValuePair pair : params) {
                // Each common param becomes a plain form-data part after the original parts.
                bodyBuilder.addFormDataPart(pair.getName(), pair.getValue());
            }

            Request.Builder builder = httpRequest.newBuilder();
            builder.method("POST", bodyBuilder.build());
            httpRequest = builder.build();
        }
        return chain.proceed(httpRequest);
    }
}
