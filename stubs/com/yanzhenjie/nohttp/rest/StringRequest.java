/*
 * Stand-in: NoHttp's StringRequest: the reply body as text in the charset the reply names (UTF-8 if none).
 */
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public class StringRequest extends Request<String> {

    public StringRequest(String url, RequestMethod method) {
        super(url, method);
    }

    @Override
    public String parseResponse(Map<String, List<String>> headers, byte[] body) {
        Charset charset = StandardCharsets.UTF_8;
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            if ("Content-Type".equalsIgnoreCase(e.getKey()) && !e.getValue().isEmpty()) {
                for (String part : e.getValue().get(0).split(";")) {
                    part = part.trim();
                    if (part.toLowerCase().startsWith("charset=")) {
                        charset = Charset.forName(part.substring(8).replace("\"", ""));
                    }
                }
            }
        }
        return new String(body, charset);
    }
}
