/*
 * Stand-in: NoHttp's request: URL, method and form parameters; subclasses turn the reply body into a result.
 */
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class Request<T> {
    public final String url;
    public final RequestMethod method;
    private final Map<String, String> params = new LinkedHashMap<>();

    protected Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public Request<T> add(Map<String, String> params) {
        this.params.putAll(params);
        return this;
    }

    /** The parameters as application/x-www-form-urlencoded text (UTF-8); a null value is sent empty. */
    public String encodeParams() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=');
                sb.append(e.getValue() == null ? "" : URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    public abstract T parseResponse(Map<String, List<String>> headers, byte[] body);
}
