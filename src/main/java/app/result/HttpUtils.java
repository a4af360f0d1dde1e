/*
 * Builds URL query strings and runs one blocking HTTP GET or POST through HttpURLConnection,
 * returning the response body as text or null. appendQueryParam appends encoded pairs to a URL
 * buffer. httpRequest opens the connection, copies params into request headers, writes optional
 * body bytes, and reads a reply that may be gzip-compressed. The two methods share no state
 * besides the method-name table.
 */
package app.result;

import android.net.Uri;
import android.text.TextUtils;

import common.util.SdkUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * http请求工具类
 */
public class HttpUtils {
    /**
     * 请求方式
     */
    public static final String[] HTTP_METHODS = new String[]{"GET", "POST"};

    /**
     * GET and POST are indexes into HTTP_METHODS; any other value makes the lookup throw, the
     * catch-all swallows it and the result is null.
     */
    public static final int GET = 0;
    public static final int POST = 1;

    /**
     * 添加URL参数
     *
     * @param sb    待编辑的url字符串buffer
     * @param key   参数key
     * @param value 参数值
     */
    public static void appendQueryParam(StringBuilder sb, String key, String value) {
        // A pair with a null or empty key or value is dropped and the buffer stays unchanged.
        if (sb == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }

        // The first pair opens the query with '?' and later pairs use '&'; only the value is
        // encoded, e.g. "a.com/x" plus key "k" and value "a b" gives "a.com/x?k=a%20b".
        if (sb.toString().indexOf('?') < 0) {
            sb.append("?");
        } else {
            sb.append("&");
        }
        sb.append(key).append("=").append(Uri.encode(value));
    }

    /**
     * 发送http请求
     *
     * @param method 请求方式, GET, POST
     * @param url    请求地址url
     * @param params 请求参数 可传null
     * @param data   请求参数数据 可传null
     * @return 请求响应内容
     */
    public static String httpRequest(int method, String url, HashMap<String, String> params, byte[] data) {
        if (SdkUtils.isDebug() && params != null) { //IS DEBUG
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (TextUtils.isEmpty(entry.getKey()) || TextUtils.isEmpty(entry.getValue())) {
                    continue;
                }
            }
        }
        HttpURLConnection conn = null;
        DataOutputStream stream = null;
        BufferedReader reader = null;
        String result = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            if (method == GET) {
                conn.setDoOutput(false);
            } else if (method == POST) {
                conn.setDoOutput(true);
            }
            conn.setRequestMethod(HTTP_METHODS[method]);
            // These entries become request headers, not query or form parameters; empty keys or
            // values are skipped.
            if (params != null && !params.isEmpty()) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (TextUtils.isEmpty(entry.getKey()) || TextUtils.isEmpty(entry.getValue())) {
                        continue;
                    }
                    conn.addRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            conn.setRequestProperty("Accept-Encoding", "gzip");
            // The body is written before getResponseCode, because asking for the response commits
            // the request and the output stream can no longer be opened.
            if (data != null && data.length > 0) { // 写入数据
                stream = new DataOutputStream(conn.getOutputStream());
                stream.write(data);
                stream.flush();
                stream.close();
            }
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {//200 success
                // Bodies of 10240 bytes or more are not read and the result stays null; an unknown
                // length is reported as -1, so it is read.
                if (conn.getContentLength() < 10240) { // max 10KB
                    InputStream is = conn.getInputStream();
                    if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
                        reader = new BufferedReader(new InputStreamReader(new GZIPInputStream(is)));
                    } else {
                        reader = new BufferedReader(new InputStreamReader(is));
                    }
                    String line;
                    // available() only sizes the builder's starting capacity.
                    StringBuilder body = new StringBuilder(is.available());
                    // readLine strips line endings, so "\n" is added back after each line and a
                    // non-empty result always ends with one.
                    while ((line = reader.readLine()) != null) {
                        body.append(line).append("\n");
                    }
                    result = body.toString();
                }
            } else {
                // Any status other than 200, including other 2xx codes, only prints a stack trace
                // and leaves the result null.
                new RuntimeException("HttpCode:" + code).printStackTrace();
            }
        } catch (Throwable e) {
        } finally {
            // The stream is already closed after a write; closing it again here covers an
            // exception thrown partway through the write.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
            // Closes the response stream, read or not, and frees the connection.
            if (conn != null) {
                conn.disconnect();
            }
        }
        if (SdkUtils.isDebug()) {
        }
        return result;
    }
}
