package app.download.net;

import java.io.IOException;
import java.util.List;

import game.sdk.core.http.DownloadResult;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The game SDK's HTTP client. Form bodies get the common parameters (ParamsInterceptor) and JSON bodies are
 * sent gzip (GzipRequestInterceptor).
 */
public class HttpClient {

    public static final HttpClient instance = new HttpClient();

    public static OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new ParamsInterceptor())
            .addInterceptor(new GzipRequestInterceptor())
            .build();

    public static RequestBody buildBody(List<KeyValuePair> params) {
        FormBody.Builder form = new FormBody.Builder();
        for (KeyValuePair pair : params) {
            form.add(pair.getName(), pair.getValue() == null ? "" : pair.getValue());
        }
        return form.build();
    }

    private static Request build(String url, List<KeyValuePair> params) {
        Request.Builder builder = new Request.Builder().url(url);
        if (params != null) {
            builder.post(buildBody(params));
        }
        return builder.build();
    }

    /** GET, or a form POST when there are params; the answer reaches the callback on a worker thread. */
    public void request(String url, List<KeyValuePair> params, final ResponseCallback callback) {
        client.newCall(build(url, params)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(new DownloadException(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (Response reply = response) {
                    if (reply.isSuccessful()) {
                        callback.onSuccess(reply.body().string());
                    } else {
                        callback.onFailure(new DownloadException(reply.code(), reply.message()));
                    }
                }
            }
        });
    }

    /** A GET whose body the caller reads as a stream; null when the server refuses it. */
    public DownloadResult get(String url, List<KeyValuePair> params) {
        try {
            Response response = client.newCall(build(url, params)).execute();
            if (!response.isSuccessful()) {
                response.close();
                return null;
            }
            return new DownloadResult(response.code(), response.body());
        } catch (IOException e) {
            throw new DownloadException(e.getMessage());
        }
    }

    /** The reply's body to a GET of the request's URL. */
    public String execute(app.download.http.HttpRequest request) {
        return fetch(request.url, null);
    }

    /** A GET, or a form POST when there are params; returns the reply's body. */
    public String fetch(String url, List<KeyValuePair> params) {
        try (Response response = client.newCall(build(url, params)).execute()) {
            if (!response.isSuccessful()) {
                throw new DownloadException(response.code(), response.message());
            }
            return response.body().string();
        } catch (IOException e) {
            throw new DownloadException(e.getMessage());
        }
    }

    /** The blocking order query, the share upload of the game SDK and the header request of a web download. */
    public static class DownloadHelper {

        /** A GET on the caller's thread with the given headers and user agent; the reply's headers, body unread. */
        public static DownloadResult execute(String url, List<KeyValuePair> headers, String userAgent) throws IOException {
            Request.Builder builder = new Request.Builder().url(url);
            for (KeyValuePair header : headers) {
                builder.header(header.getName(), header.getValue());
            }
            if (userAgent != null) {
                builder.header("User-Agent", userAgent);
            }
            try (Response response = client.newCall(builder.build()).execute()) {
                DownloadResult result = new DownloadResult(response.code(), null);
                for (String name : response.headers().names()) {
                    result.headers.put(name, response.header(name));
                }
                return result;
            }
        }

        /** A form POST on the caller's thread; returns the reply's body. */
        public static String request(String url, List<KeyValuePair> params) {
            return instance.fetch(url, params);
        }

        /**
         * Uploads the file at path with its share type and video id (multipart, on a worker thread). A reply
         * whose message is not "success" reaches the callback as a failure with the server's error code.
         */
        public static void upload(android.content.Context context, String url, String path, int type, String videoId,
                                  final ResponseCallback callback) {
            okhttp3.MultipartBody.Builder body = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
                    .addFormDataPart("type", String.valueOf(type));
            if (videoId != null) {
                body.addFormDataPart("video_id", videoId);
            }
            java.io.File file = path == null ? null : new java.io.File(path);
            if (file != null && file.isFile()) {
                body.addFormDataPart("video", file.getName(), RequestBody.create(file, okhttp3.MediaType.parse("video/mp4")));
            }
            client.newCall(new Request.Builder().url(url).post(body.build()).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    callback.onFailure(new DownloadException(e.getMessage()));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String text;
                    try (Response reply = response) {
                        text = reply.body().string();
                    }
                    try {
                        org.json.JSONObject json = new org.json.JSONObject(text);
                        if ("success".equals(json.optString("message"))) {
                            callback.onSuccess(text);
                            return;
                        }
                        org.json.JSONObject data = json.optJSONObject("data");
                        callback.onFailure(new DownloadException(data == null ? -1 : data.optInt("error_code", -1),
                                data == null ? text : data.optString("error_msg")));
                    } catch (org.json.JSONException e) {
                        callback.onFailure(new DownloadException(e.getMessage()));
                    }
                }
            });
        }
    }
}
