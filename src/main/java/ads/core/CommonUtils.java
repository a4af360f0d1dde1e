package ads.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Pair;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

import net.welrolor.CurrencyType;
import net.service.ApiService;
import vendor.adsdk.common.text.util.StringUtils;

public final class CommonUtils {

    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    public static void parseErrorResponse(ApiError error, JSONObject json) {
        if (json.has("error_code")) {
            error.code = json.optInt("error_code", error.code);
        } else if (json.has("code")) {
            error.code = json.optInt("code", error.code);
        }

        error.description = json.optString("description");
        error.captcha = json.optString("captcha");
        error.alertText = json.optString("alert_text");
        if (error.code == 1001 && error instanceof DialogApiError) {
            error.dialogTips = json.optString("dialog_tips");
        }

        if (error.code == 1057 && error instanceof DialogApiError) {
            error.dialogTips = json.optString("dialog_tips");
            error.nextUrl = json.optString("next_url");
        }

        if (error.code == 1057 && error instanceof NextUrlApiError) {
            error.dialogTips = json.optString("dialog_tips");
            error.nextUrl = json.optString("next_url");
        }

        if (error.code == 1075) {
            error.applyTime = json.optLong("apply_time");
            error.avatarUrl = json.optString("avatar_url");
            error.nickName = json.optString("nick_name");
            error.token = json.optString("token");
            error.cancelTime = json.optLong("cancel_time");
        }

    }

    public static boolean isSuccessResponse(JSONObject json) {
        return json.optInt("err_no", -1) == 0;
    }

    public static <T> boolean isListEmpty(List<T> list) {
        return list == null || list.size() == 0;
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isSameString(String first, String second) {
        return isNullOrEmpty(first) && isNullOrEmpty(second) || first != null && first.equals(second);
    }

    public static boolean containsString(String text, Set<String> set) {
        if (isNullOrEmpty(text)) {
            return false;
        }
        return set != null && set.contains(text);
    }

    public static Pair<String, String> parseUrlMultiValue(String url, Map<String, List<String>> params) throws IOException {
        if (isNullOrEmpty(url)) {
            throw new IOException("parseUrl url is null !!!");
        }
        try {
            Uri uri = Uri.parse(url);
            StringBuilder builder = new StringBuilder();
            String scheme = uri.getScheme();
            String host = uri.getHost();
            int port = uri.getPort();
            if (host != null) {
                if (scheme != null) {
                    builder.append(scheme);
                    builder.append("://");
                }
                builder.append(host);
                if (port > 0) {
                    builder.append(':');
                    builder.append(port);
                }
            }
            String baseUrl = builder.toString();
            String encodedPath = uri.getEncodedPath();
            String encodedQuery = uri.getEncodedQuery();
            if (encodedQuery != null) {
                for (String pair : encodedQuery.split("&")) {
                    int index = pair.indexOf("=");
                    if (index >= 0) {
                        String key = URLDecoder.decode(pair.substring(0, index), "UTF-8");
                        List<String> values = params.get(key);
                        if (values == null) {
                            values = new LinkedList<>();
                        }
                        index++;
                        values.add(URLDecoder.decode(pair.substring(index), "UTF-8"));
                        params.put(key, values);
                    } else {
                        String key = URLDecoder.decode(pair, "UTF-8");
                        List<String> values = params.get(key);
                        if (values == null) {
                            values = new LinkedList<>();
                        }
                        values.add("");
                        params.put(key, values);
                    }
                }
            }
            return new Pair<>(baseUrl, encodedPath);
        } catch (Throwable e) {
            e.printStackTrace();
            throw new IOException("parseUrl url is fail !!!");
        }
    }

    @Deprecated
    public static Pair<String, String> parseUrl(String url, Map<String, String> params) {
        try {
            if (isNullOrEmpty(url)) {
                throw new IOException("parseUrl url is null !!!");
            }
            try {
                Uri uri = Uri.parse(url);
                StringBuilder builder = new StringBuilder();
                String scheme = uri.getScheme();
                String host = uri.getHost();
                int port = uri.getPort();
                if (host != null) {
                    if (scheme != null) {
                        builder.append(scheme);
                        builder.append("://");
                    }
                    builder.append(host);
                    if (port > 0) {
                        builder.append(':');
                        builder.append(port);
                    }
                }
                String baseUrl = builder.toString();
                String encodedPath = uri.getEncodedPath();
                String encodedQuery = uri.getEncodedQuery();
                if (encodedQuery != null) {
                    for (String pair : encodedQuery.split("&")) {
                        int index = pair.indexOf("=");
                        if (index >= 0) {
                            String key = URLDecoder.decode(pair.substring(0, index), "UTF-8");
                            index++;
                            params.put(key, URLDecoder.decode(pair.substring(index), "UTF-8"));
                        } else {
                            params.put(URLDecoder.decode(pair, "UTF-8"), "");
                        }
                    }
                }
                return new Pair<>(baseUrl, encodedPath);
            } catch (Throwable e) {
                e.printStackTrace();
                throw new IOException("parseUrl url is fail !!!");
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static String buildFullUrl(RequestUrl requestUrl) {
        String base = requestUrl.getBase();
        String query = requestUrl.getQuery();
        if (query != null) {
            return base + "?" + query;
        }

        return base;
    }

    public static String getApiHostPrefix() {
        if (SharedPrefsWriter.instance == null) {
            throw new NullPointerException();
        }
        if (TextUtils.isEmpty("ib")) {
            throw new IllegalArgumentException("apiIHostPrefix is not init !!!");
        }
        return "ib";
    }

    public static String getHostSuffix() {
        if (SharedPrefsWriter.instance == null) {
            throw new NullPointerException();
        }
        if (TextUtils.isEmpty(".apihost.example")) {
            throw new IllegalArgumentException("hostSuffix is not init !!!");
        }
        return ".apihost.example";
    }

    public static String buildHost(String prefix) {
        if (SharedPrefsWriter.instance == null) {
            throw new NullPointerException();
        }
        if (prefix == null || TextUtils.isEmpty(".apihost.example")) {
            throw new IllegalArgumentException("hostSuffix is not init !!!");
        }
        return prefix + ".apihost.example";
    }

    public static String buildApiUrl(String path) {
        if (StringUtils.hostProvider != null && EventManager.Holder.INSTANCE.debug) {
            return "http://" + ((HostProvider) StringUtils.getHostProvider()).getHost() + path;
        }
        return "https://" + ((HostProvider) StringUtils.getHostProvider()).getHost() + path;
    }

    // Checks whether the content type is an octet-stream that carries the "ssmix=" marker.
    public static boolean hasSsmixParam(String contentType) {
        if (contentType == null) {
            return false;
        }
        int index = contentType.indexOf("application/octet-stream");
        if (index >= 0) {
            index += 24;
            index = contentType.indexOf("ssmix=", index);
        }
        return index > 0;
    }

    public static String httpGet(String url, Map<String, List<String>> headers, NetContext netContext) throws IOException {
        HttpURLConnection connection = null;
        if (isNullOrEmpty(url)) {
            return null;
        }
        if (!isNetworkConnected(SharedPrefsWriter.instance.context)) {
            return null;
        }
        try {
            String requestUrl = NetConfig.buildUrl(url, true);
            connection = (HttpURLConnection) new URL(requestUrl).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(NetConfig.getConnectTimeout());
            connection.setReadTimeout(NetConfig.getReadTimeout());
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("Accept-Encoding", "gzip");
            String agentSuffix = netContext.https ? " HttpsURLConnection" : " HttpURLConnection";
            connection.setRequestProperty("User-Agent", NetConfig.userAgent + agentSuffix);
            int responseCode = connection.getResponseCode();
            netContext.statusCode = responseCode;
            if (headers != null && connection.getHeaderFields() != null) {
                headers.putAll(connection.getHeaderFields());
            }
            if (!netContext.https) {
                netContext.signature = connection.getHeaderField("X-SS-SIGN");
            }
            if (responseCode != 200) {
                throw new IOException("err status = " + responseCode);
            }
            InputStream inputStream = connection.getInputStream();
            boolean isGzip = "gzip".equals(connection.getHeaderField("Content-Encoding"));
            String contentType = connection.getHeaderField("Content-Type");
            boolean ssmix = hasSsmixParam(contentType);
            Pair contentTypePair = ServiceFactory.parseContentType(contentType);
            String charset;
            if (contentTypePair != null && contentTypePair.second != null
                    && Charset.isSupported((String) contentTypePair.second)) {
                charset = (String) contentTypePair.second;
            } else {
                charset = null;
            }
            if (charset == null) {
                charset = "UTF-8";
            }
            int[] length = {0};
            byte[] data;
            if (inputStream != null) {
                data = readStream(isGzip, -1, inputStream, length);
                if (data == null || length[0] <= 0) {
                    data = null;
                }
            } else {
                data = null;
            }
            if (data == null || length[0] <= 0 || length[0] > data.length) {
                return null;
            }
            if (ssmix) {
                xorBytes(data, length[0]);
            }
            return new String(data, 0, length[0], charset);
        } catch (Throwable e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static URI parseUriSafe(final String url) {
        if (isNullOrEmpty(url)) {
            return null;
        } else {
            try {
                return new URI(url);
            } catch (URISyntaxException syntaxException) {
                URI uri;
                try {
                    uri = URI.create(url.replaceAll("[\\u0000-\\u001F\\u007F-\\u009F\\p{javaWhitespace}]", ""));
                } catch (Exception e) {
                    uri = parseUriWithoutQuery(url);
                }

                return uri;
            }
        }
    }

    public static URI parseUriWithoutQuery(final String url) {
        if (isNullOrEmpty(url)) {
            return null;
        } else {
            try {
                String plainUrl;
                int questionIndex = url.indexOf("?");
                if (questionIndex > 0) {
                    plainUrl = url.substring(0, questionIndex);
                } else {
                    plainUrl = url;
                }

                return URI.create(plainUrl);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static URI buildUri(String scheme, String host, int port, String encodedPath, String encodedQuery, String encodedFragment) throws URISyntaxException {
        StringBuilder sbUri = new StringBuilder();
        if (host != null) {
            if (scheme != null) {
                sbUri.append(scheme);
                sbUri.append("://");
            }
            sbUri.append(host);
            if (port > 0) {
                sbUri.append(':');
                sbUri.append(port);
            }
        }

        if (encodedPath == null || !encodedPath.startsWith("/")) {
            sbUri.append('/');
        }

        if (encodedPath != null) {
            sbUri.append(encodedPath);
        }

        if (encodedQuery != null) {
            sbUri.append('?');
            sbUri.append(encodedQuery);
        }

        if (encodedFragment != null) {
            sbUri.append('#');
            sbUri.append(encodedFragment);
        }

        return new URI(sbUri.toString());
    }

    public static void closeStream(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static void closeSafely(Closeable closeable, String tag) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static void closeZipFile(ZipFile file) {
        if (file != null) {
            try {
                file.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static byte[] readStream(boolean isGzip, int maxLength, InputStream is, int[] ret) throws IOException {
        if (maxLength <= 0) {
            maxLength = 5242880;
        }

        if (maxLength < 1048576) {
            maxLength = 1048576;
        }

        if (is == null) {
            return null;
        }

        InputStream realIs = is;

        try {
            if (isGzip) {
                realIs = new GZIPInputStream(is);
            }

            byte[] data = new byte[8192];
            int totalSize = 0;
            int block = 4096;

            while (true) {
                int size;
                try {
                    if (totalSize + block > data.length) {
                        byte[] newData = new byte[data.length * 2];
                        System.arraycopy(data, 0, newData, 0, totalSize);
                        data = newData;
                    }

                    size = realIs.read(data, totalSize, block);
                } catch (EOFException eofException) {
                    if (!isGzip || totalSize <= 0) {
                        throw eofException;
                    }
                    break;
                } catch (IOException ioException) {
                    String errMsg = ioException.getMessage();
                    if (!isGzip || totalSize <= 0 || !"CRC mismatch".equals(errMsg) && !"Size mismatch".equals(errMsg)) {
                        throw ioException;
                    }
                    break;
                }

                if (size <= 0) {
                    break;
                }
                totalSize += size;
                if (maxLength > 0 && totalSize > maxLength) {
                    return null;
                }
            }

            if (totalSize > 0) {
                ret[0] = totalSize;
                return data;
            }
            return null;
        } finally {
            closeSafely(realIs, null);
        }
    }

    public static void sendEventLog(String useCase, Object data) {
        boolean failed;
        JSONObject root = new JSONObject();

        try {
            root.put("category", 2);
            root.put("event", useCase);
            root.put("ts", "" + Calendar.getInstance().getTimeInMillis());
            JSONObject commonInfo = new JSONObject();

            try {
                commonInfo.put("appid", AppSdk.info.appId);
                commonInfo.put("did", AppSdk.info.deviceId);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            root.put("commonInfo", commonInfo);
            root.put("customInfo", data);
            failed = false;
        } catch (Throwable e) {
            e.printStackTrace();
            failed = true;
        }

        if (!failed) {
            new EventSender("CZL-MMR-2", root).start();
        }

    }

    public static void reportLoginSuccess() {
        try {
            JSONObject object = new JSONObject();
            object.put("is_succ", "succ");
            EventManager.Holder.INSTANCE.onEvent("luckycat_login_result", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static void reportLoginFailure(String apiError, String authError) {
        try {
            JSONObject object = new JSONObject();
            object.put("is_succ", "failed");
            object.put("api_error", apiError);
            object.put("auth_error", authError);
            EventManager.Holder.INSTANCE.onEvent("luckycat_login_result", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static void reportInit(String type) {
        JSONObject object = new JSONObject();

        try {
            object.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EventManager.Holder.INSTANCE.onEvent("luckycat_sdk_init", object);
    }

    public static void reportInitError(String type) {
        JSONObject object = new JSONObject();

        try {
            object.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EventManager.Holder.INSTANCE.onEvent("luckycat_sdk_init_error_call_event", object);
    }

    public static void reportOauthCallback(String platform, String scene, int result, String errCode, String errDesc, boolean errCancel) {
        try {
            JSONObject object = new JSONObject();
            object.put("platform", platform);
            object.put("result", result);
            object.put("scene", scene);
            if (errCode != null) {
                object.put("errCode", errCode);
            }

            if (errDesc != null) {
                object.put("errDesc", errDesc);
            }

            if (result == 0 && errCancel) {
                object.put("errorCancel", errCancel);
            }

            object.put("passport-sdk-version", 9);
            object.put("sdkVersion", 2);
            reportJson("passport_oauth_callback", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static void reportAuthResult(String event, String platform, String scene, AuthResult authResult) {
        if (authResult != null) {
            String errorDesc = authResult.errorMessage;
            if (TextUtils.isEmpty(errorDesc)) {
                errorDesc = authResult.errorDescription;
            }

            JSONObject extraInfo = null;

            try {
                if (authResult instanceof LogoutAuthResult) {
                    LogoutAuthResult logoutAuthResult = (LogoutAuthResult) authResult;
                    String logoutFrom = logoutAuthResult.logoutFrom;
                    if (!TextUtils.isEmpty(logoutFrom)) {
                        extraInfo = new JSONObject();
                        extraInfo.put("logout_from", logoutFrom);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            reportPassportResult(event, authResult.urlPath, platform, scene, authResult.success, authResult.errorCode, errorDesc, extraInfo);
        } else {
            reportPassportResult(event, null, platform, scene, false, -1, null, null);
        }

    }

    public static void reportPassportResult(String event, String urlPath, String platform, String scene, boolean success, int errorCode, String errorDesc, JSONObject extra) {
        try {
            if (extra == null) {
                extra = new JSONObject();
            }

            extra.put("platform", platform);
            extra.put("scene", scene);
            if (!TextUtils.isEmpty(urlPath)) {
                extra.put("urlpath", urlPath);
            }

            if (success) {
                extra.put("result", 1);
            } else {
                extra.put("result", 0);
                extra.put("errorCode", errorCode);
                if (errorDesc != null) {
                    extra.put("errDesc", errorDesc);
                }
            }

            extra.put("passport-sdk-version", 9);
            extra.put("sdkVersion", 2);
            reportJson(event, extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static void reportPassportSimple(String event, JSONObject json) {
        try {
            json.put("passport-sdk-version", 9);
            json.put("result", 0);
            reportJson(event, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static void reportJson(String event, JSONObject json) {
        if (StringUtils.getHostProvider() == null) {
            throw new NullPointerException();
        }
        EventManager.Holder.INSTANCE.onEvent(event, json);
    }

    public static boolean hasRequestBody(String method) {
        return !method.equals("GET") && !method.equals("HEAD");
    }

    public static int combineHash(int hash, Object value) {
        return hash * 37 + (value != null ? value.hashCode() : 0);
    }

    public static boolean isMockUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.contains("wallet/record_list")) {
            return true;
        }
        if (url.contains("take_cash/record_list")) {
            return true;
        }
        if (url.contains("take_cash/record")) {
            return true;
        }
        if (url.contains("idgen/get_id")) {
            return true;
        }
        if (url.contains("task/ack/common_task")) {
            return true;
        }
        if (url.contains("task/ack/consume_task")) {
            return true;
        }
        if (url.contains("wallet/info")) {
            return true;
        }
        if (url.contains("take_cash/take_cash")) {
            return true;
        }
        if (url.contains("task/strategy_task_info")) {
            return true;
        }
        return false;
    }

    public static String getMockResponse(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.contains("wallet/record_list")) {
            return "{\n\t\"err_no\": 0,\n\t\"err_tips\": \"\u6210\u529f\",\n\t\"data\": {\n\t\t\"has_more\": true,\n\t\t\"offset\": \"6808886388277282823\",\n\t\t\"record_list\": [{\n\t\t\t\"reward_amount\": 50,\n\t\t\t\"reward_type\": \"gold\",\n\t\t\t\"time\": 1586760013,\n\t\t\t\"desc\": \"\u8d26\u53f7\u7b49\u7ea7\u63d0\u5347\u2062\u2063\",\n\t\t\t\"income_record_id\": \"6815082351488567303\",\n\t\t\t\"task_key\": \"LevelUp\"\n\t\t}, {\n\t\t\t\"reward_amount\": 50,\n\t\t\t\"reward_type\": \"gold\",\n\t\t\t\"time\": 1586760010,\n\t\t\t\"desc\": \"\u8d26\u53f7\u7b49\u7ea7\u63d0\u5347\u2062\u2063\",\n\t\t\t\"income_record_id\": \"6815082312464615438\",\n\t\t\t\"task_key\": \"LevelUp\"\n\t\t}, {\n\t\t\t\"reward_amount\": 50,\n\t\t\t\"reward_type\": \"gold\",\n\t\t\t\"time\": 1586760001,\n\t\t\t\"desc\": \"\u8d26\u53f7\u7b49\u7ea7\u63d0\u5347\u2062\u2063\",\n\t\t\t\"income_record_id\": \"6815082312464599054\",\n\t\t\t\"task_key\": \"LevelUp\"\n\t\t}, {\n\t\t\t\"reward_amount\": 50,\n\t\t\t\"reward_type\": \"gold\",\n\t\t\t\"time\": 1586759251,\n\t\t\t\"desc\": \"\u8d26\u53f7\u7b49\u7ea7\u63d0\u5347\u2062\u2063\",\n\t\t\t\"income_record_id\": \"6815079089511401486\",\n\t\t\t\"task_key\": \"LevelUp\"\n\t\t}, {\n\t\t\t\"reward_amount\": -30,\n\t\t\t\"reward_type\": \"rmb\",\n\t\t\t\"time\": 1586757931,\n\t\t\t\"desc\": \"\u63d0\u73b0\u4e2d\u2062\u2063\",\n\t\t\t\"income_record_id\": \"6815073419420583949\",\n\t\t\t\"task_key\": \"take_cash_100\"\n\t\t}, {\n\t\t\t\"reward_amount\": -3000,\n\t\t\t\"reward_type\": \"gold\",\n\t\t\t\"time\": 1586757930,\n\t\t\t\"desc\": \"\u63d0\u73b0-\u7ea2\u5305\u5e01\u5151\u6362\u73b0\u91d1\u2062\u2063\",\n\t\t\t\"income_record_id\": \"6815073419420567565\",\n\t\t\t\"task_key\": \"fake_exchange\"\n\t\t}, {\n\t\t\t\"reward_amount\": 30,\n\t\t\t\"reward_type\": \"rmb\",\n\t\t\t\"time\": 1586757930,\n\t\t\t\"desc\": \"\u63d0\u73b0-\u7ea2\u5305\u5e01\u5151\u6362\u73b0\u91d1\u2062\u2063\",\n\t\t\t\"income_record_id\": \"6815073419420567565\",\n\t\t\t\"task_key\": \"fake_exchange\"\n\t\t}, {\n\t\t\t\"reward_amount\": 100,\n\t\t\t\"reward_type\": \"gold\",\n\t\t\t\"time\": 1586259868,\n\t\t\t\"desc\": \"\u963f\u5c14\u2062\u2063\",\n\t\t\t\"income_record_id\": \"6812934255820310542\",\n\t\t\t\"task_key\": \"Work\"\n\t\t}, {\n\t\t\t\"reward_amount\": 200,\n\t\t\t\"reward_type\": \"gold\",\n\t\t\t\"time\": 1586259835,\n\t\t\t\"desc\": \"\u963f\u5c14\u2062\u2063\",\n\t\t\t\"income_record_id\": \"6812934117764630541\",\n\t\t\t\"task_key\": \"LevelUp\"\n\t\t}, {\n\t\t\t\"reward_amount\": -10,\n\t\t\t\"reward_type\": \"gold\",\n\t\t\t\"time\": 1586259749,\n\t\t\t\"desc\": \"\u6d88\u8017\u6d4b\u8bd52\u2062\u2063\",\n\t\t\t\"income_record_id\": \"6812933745927325710\",\n\t\t\t\"task_key\": \"\"\n\t\t}, {\n\t\t\t\"reward_amount\": -10,\n\t\t\t\"reward_type\": \"gold\",\n\t\t\t\"time\": 1586259702,\n\t\t\t\"desc\": \"\u6d88\u8017\u6d4b\u8bd5\u2062\u2063\",\n\t\t\t\"income_record_id\": \"6812933545720285198\",\n\t\t\t\"task_key\": \"\"\n\t\t}, {\n\t\t\t\"reward_amount\": 100,\n\t\t\t\"reward_type\": \"gold\",\n\t\t\t\"time\": 1586259525,\n\t\t\t\"desc\": \"\u6d4b\u8bd5\u7528\u4e0b\u2062\u2063\",\n\t\t\t\"income_record_id\": \"6812932786232985613\",\n\t\t\t\"task_key\": \"LevelUp\"\n\t\t}, {\n\t\t\t\"reward_amount\": 9200,\n\t\t\t\"reward_type\": \"gold\",\n\t\t\t\"time\": 1585570182,\n\t\t\t\"desc\": \"\u63d0\u73b0\u5931\u8d25-\u73b0\u91d1\u5151\u6362\u7ea2\u5305\u5e01\u2062\u2063\",\n\t\t\t\"income_record_id\": \"6809972080285747207\",\n\t\t\t\"task_key\": \"fake_reverse_exchange\"\n\t\t}, {\n\t\t\t\"reward_amount\": -92,\n\t\t\t\"reward_type\": \"rmb\",\n\t\t\t\"time\": 1585570182,\n\t\t\t\"desc\": \"\u63d0\u73b0\u5931\u8d25-\u73b0\u91d1\u5151\u6362\u7ea2\u5305\u5e01\u2062\u2063\",\n\t\t\t\"income_record_id\": \"6809972080285747207\",\n\t\t\t\"task_key\": \"fake_reverse_exchange\"\n\t\t}, {\n\t\t\t\"reward_amount\": 300,\n\t\t\t\"reward_type\": \"gold\",\n\t\t\t\"time\": 1585484341,\n\t\t\t\"desc\": \"\u770b\u89c6\u9891\u9886\u7ea2\u5305\u5e01\u2062\u2063\",\n\t\t\t\"income_record_id\": \"6809603383612180488\",\n\t\t\t\"task_key\": \"excitation_ad\"\n\t\t}, {\n\t\t\t\"reward_amount\": 500,\n\t\t\t\"reward_type\": \"gold\",\n\t\t\t\"time\": 1585484338,\n\t\t\t\"desc\": \"\u7b7e\u5230\u2062\u2063\",\n\t\t\t\"income_record_id\": \"6809603383612164104\",\n\t\t\t\"task_key\": \"sign_in\"\n\t\t}, {\n\t\t\t\"reward_amount\": -9200,\n\t\t\t\"reward_type\": \"gold\",\n\t\t\t\"time\": 1585483770,\n\t\t\t\"desc\": \"\u63d0\u73b0-\u7ea2\u5305\u5e01\u5151\u6362\u73b0\u91d1\u2062\u2063\",\n\t\t\t\"income_record_id\": \"6809600940300863502\",\n\t\t\t\"task_key\": \"fake_exchange\"\n\t\t}, {\n\t\t\t\"reward_amount\": -150,\n\t\t\t\"reward_type\": \"rmb\",\n\t\t\t\"time\": 1585483770,\n\t\t\t\"desc\": \"\u63d0\u73b0\u5931\u8d25\u2062\u2063\",\n\t\t\t\"income_record_id\": \"6809600940300879886\",\n\t\t\t\"task_key\": \"common_life_take_cash_2\"\n\t\t}, {\n\t\t\t\"reward_amount\": 92,\n\t\t\t\"reward_type\": \"rmb\",\n\t\t\t\"time\": 1585483770,\n\t\t\t\"desc\": \"\u63d0\u73b0-\u7ea2\u5305\u5e01\u5151\u6362\u73b0\u91d1\u2062\u2063\",\n\t\t\t\"income_record_id\": \"6809600940300863502\",\n\t\t\t\"task_key\": \"fake_exchange\"\n\t\t}, {\n\t\t\t\"reward_amount\": -50,\n\t\t\t\"reward_type\": \"rmb\",\n\t\t\t\"time\": 1585482826,\n\t\t\t\"desc\": \"\u63d0\u73b0\u5931\u8d25\u2062\u2063\",\n\t\t\t\"income_record_id\": \"6809596885231470606\",\n\t\t\t\"task_key\": \"common_life_take_cash_1\"\n\t\t}, {\n\t\t\t\"reward_amount\": -122,\n\t\t\t\"reward_type\": \"rmb\",\n\t\t\t\"time\": 1585402380,\n\t\t\t\"desc\": \"\u63d0\u73b0\u5931\u8d25-\u73b0\u91d1\u5151\u6362\u7ea2\u5305\u5e01\u2062\u2063\",\n\t\t\t\"income_record_id\": \"6809251375399536647\",\n\t\t\t\"task_key\": \"fake_reverse_exchange\"\n\t\t}, {\n\t\t\t\"reward_amount\": 12200,\n\t\t\t\"reward_type\": \"gold\",\n\t\t\t\"time\": 1585402380,\n\t\t\t\"desc\": \"\u63d0\u73b0\u5931\u8d25-\u73b0\u91d1\u5151\u6362\u7ea2\u5305\u5e01\u2062\u2063\",\n\t\t\t\"income_record_id\": \"6809251375399536647\",\n\t\t\t\"task_key\": \"fake_reverse_exchange\"\n\t\t}, {\n\t\t\t\"reward_amount\": 58,\n\t\t\t\"reward_type\": \"gold\",\n\t\t\t\"time\": 1585318280,\n\t\t\t\"desc\": \"\u5f00\u5b9d\u7bb1\u2062\u2063\",\n\t\t\t\"income_record_id\": \"6808890166837839886\",\n\t\t\t\"task_key\": \"treasure_task\"\n\t\t}, {\n\t\t\t\"reward_amount\": 94,\n\t\t\t\"reward_type\": \"gold\",\n\t\t\t\"time\": 1585317400,\n\t\t\t\"desc\": \"\u5f00\u5b9d\u7bb1\u2062\u2063\",\n\t\t\t\"income_record_id\": \"6808886388277282823\",\n\t\t\t\"task_key\": \"treasure_task\"\n\t\t}]\n\t}\n}";
        }
        if (url.contains("take_cash/record_list")) {
            return "{\n\t\"err_no\": 0,\n\t\"err_tips\": \"\u6210\u529f\",\n\t\"data\": {\n\t\t\"has_more\": false,\n\t\t\"offset\": \"0\",\n\t\t\"record_list\": [{\n\t\t\t\"cash_amount\": 30,\n\t\t\t\"status\": 4,\n\t\t\t\"id\": \"648\",\n\t\t\t\"reason\": \"\",\n\t\t\t\"take_cash_type\": 1,\n\t\t\t\"create_time\": 1586757931,\n\t\t\t\"modify_time\": 1586757931\n\t\t}, {\n\t\t\t\"cash_amount\": 150,\n\t\t\t\"status\": 3,\n\t\t\t\"id\": \"642\",\n\t\t\t\"reason\": \"\u8d26\u53f7\u5f02\u5e38\uff0c\u63d0\u73b0\u5931\u8d25\",\n\t\t\t\"take_cash_type\": 1,\n\t\t\t\"create_time\": 1585483770,\n\t\t\t\"modify_time\": 1585570181\n\t\t}, {\n\t\t\t\"cash_amount\": 50,\n\t\t\t\"status\": 3,\n\t\t\t\"id\": \"641\",\n\t\t\t\"reason\": \"\u8d26\u53f7\u5f02\u5e38\uff0c\u63d0\u73b0\u5931\u8d25\",\n\t\t\t\"take_cash_type\": 1,\n\t\t\t\"create_time\": 1585482826,\n\t\t\t\"modify_time\": 1585569903\n\t\t}, {\n\t\t\t\"cash_amount\": 150,\n\t\t\t\"status\": 3,\n\t\t\t\"id\": \"639\",\n\t\t\t\"reason\": \"\u8d26\u53f7\u5f02\u5e38\uff0c\u63d0\u73b0\u5931\u8d25\",\n\t\t\t\"take_cash_type\": 1,\n\t\t\t\"create_time\": 1585315455,\n\t\t\t\"modify_time\": 1585402379\n\t\t}, {\n\t\t\t\"cash_amount\": 50,\n\t\t\t\"status\": 3,\n\t\t\t\"id\": \"638\",\n\t\t\t\"reason\": \"\u8d26\u53f7\u5f02\u5e38\uff0c\u63d0\u73b0\u5931\u8d25\",\n\t\t\t\"take_cash_type\": 1,\n\t\t\t\"create_time\": 1585315448,\n\t\t\t\"modify_time\": 1585402368\n\t\t}, {\n\t\t\t\"cash_amount\": 30,\n\t\t\t\"status\": 3,\n\t\t\t\"id\": \"637\",\n\t\t\t\"reason\": \"\u8d26\u53f7\u5f02\u5e38\uff0c\u63d0\u73b0\u5931\u8d25\",\n\t\t\t\"take_cash_type\": 1,\n\t\t\t\"create_time\": 1585297406,\n\t\t\t\"modify_time\": 1585384297\n\t\t}]\n\t}\n}";
        }
        if (url.contains("take_cash/record")) {
            return "{\n\t\"err_no\": 0,\n\t\"err_tips\": \"\u6210\u529f\",\n\t\"data\": {\n\t\t\"cash_amount\": 150,\n\t\t\"status\": 3,\n\t\t\"id\": \"639\",\n\t\t\"reason\": \"\u8d26\u53f7\u5f02\u5e38\uff0c\u63d0\u73b0\u5931\u8d25\",\n\t\t\"take_cash_type\": 1,\n\t\t\"create_time\": 1585315455,\n\t\t\"modify_time\": 1585402379\n\t}\n}";
        }
        if (url.contains("idgen/get_id")) {
            return "{\n\t\"err_no\": 0,\n\t\"err_tips\": \"\u6210\u529f\",\n\t\"data\": {\n\t\"id\": \"6815087506057660430\"\n\t}\n}";
        }
        if (url.contains("task/ack/common_task")) {
            return "{\n    \"err_no\":0,\n    \"err_tips\":\"\u6210\u529f\",\n    \"data\":{\n        \"id\":\"6815087506057660430\",\n        \"reward_amount\":74,\n        \"reward_type\":\"gold\"\n    }\n}";
        }
        if (url.contains("task/ack/consume_task")) {
            return "{\n    \"err_no\":0,\n    \"err_tips\":\"\u6210\u529f\",\n    \"data\":{\n        \"id\":\"6815087506057660430\",\n        \"reward_amount\":74,\n        \"reward_type\":\"gold\"\n    }\n}";
        }
        if (url.contains("wallet/info")) {
            return "{\n\t\"err_no\": 0,\n\t\"err_tips\": \"\u6210\u529f\",\n\t\"data\": {\n\t\t\"reward_data_list\": [{\n\t\t\t\"reward_amount\": 108,\n\t\t\t\"reward_type\": \"rmb\"\n\t\t}, {\n\t\t\t\"reward_amount\": 12517,\n\t\t\t\"reward_type\": \"gold\"\n\t\t}]\n\t}\n}";
        }
        if (url.contains("take_cash/take_cash")) {
            return "{\n\t\"err_no\": 0,\n\t\"err_tips\": \"\u6210\u529f\",\n\t\"data\": {\n\t\t\"take_cash_record_id\": \"642\"\n\t}\n}";
        }
        if (url.contains("task/strategy_task_info")) {
            return "{\n\t\"err_no\": 0,\n\t\"err_tips\": \"\u6210\u529f\",\n\t\"data\": {\n\t\t\"reward_type\": \"gold\",\n\t\t\"reward_amount\": 10\n\t}\n}";
        }
        return "";
    }

    public static String postBinary(String url, Map getArgs, byte[] bytes) {
        StringBuilder reqUrlGetPart = new StringBuilder();
        Iterator iterator = getArgs.entrySet().iterator();

        String resultBody 		    = "";
        ByteArrayOutputStream baos 	= null;
        InputStream inputStream 	= null;
        while(iterator.hasNext()) {
            Map.Entry entry 	= (Map.Entry) iterator.next();
            if (entry.getValue() != null) {
                try {
                    reqUrlGetPart.append((String) entry.getKey()).append("=").append(URLEncoder.encode((String) entry.getValue(), "utf-8"));
                    reqUrlGetPart.append("&");
                } catch (Throwable ignored) {
                }
            }
        }

        if (reqUrlGetPart.length() > 0) {
            int last = reqUrlGetPart.length() - 1;
            reqUrlGetPart = reqUrlGetPart.deleteCharAt(last);
        }

        String targetURL 	= null;
        URL mURL 		= null;
        try {
            targetURL   	= url + "?" + reqUrlGetPart.toString();
            mURL 			= new URL(targetURL);
        } catch (Throwable ignored) {
        }

        try {
            //100、解析URL
            String   postUrl 	= mURL.toString();
            // doPost
            ArrayList<Header> headers 	= new ArrayList<>();
            TypedByteArray data  	= new TypedByteArray("application/octet-stream", bytes);
            Response<?> apiResponse 	= ServiceFactory.getCachedClient(postUrl)
                    .createService(ApiService.class)
                    .request(postUrl, headers, data)
                    .execute();
            int statusCode 				= apiResponse.code;
            baos = new ByteArrayOutputStream();
            //200、获取返回的结果
            byte[] byteBuffer 			= new byte[1024];
            inputStream 	    		= ((ResponseBody) apiResponse.body).byteStream();
            int n = 0;
            while ((n = inputStream.read(byteBuffer, 0, byteBuffer.length)) > 0) {
                baos.write(byteBuffer, 0, n);
            }
            if (statusCode != HttpURLConnection.HTTP_OK) {
                resultBody = String.format("{\"code\":%d}", statusCode);
            }else{
                resultBody 		= new String(baos.toByteArray());
            }

        } catch (Throwable e) {
            resultBody = "";
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable ignored) {
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (Throwable ignored) {
                }
            }

        }

        return resultBody;
    }

    // XORs the first len bytes with a repeating 4-byte key.
    public static void xorBytes(byte[] data, int len) {
        if (data != null && len > 0) {
            byte[] key = new byte[]{0x00, 0x00, 0x00, 0x00}; // key placeholder

            int i;
            for(i = 0; i < len; ++i) {
                data[i] ^= key[i % 4];
            }

        }
    }

    public static String xorEncodeString(String text) {
        try {
            if (TextUtils.isEmpty(text)) {
                return null;
            }

            byte[] result = text.getBytes("UTF-8");

            for(int i = 0; i < result.length; ++i) {
                result[i] ^= 5;
            }

            text = new String(result, 0, result.length, "UTF-8");
        } catch (Exception ignore) {
        }
        return text;
    }

    // Reads the cid value by running the cid file through the shell; copies it from assets first when needed.
    public static synchronized String getCid(Context context) {
        String cid;
        try {
            String cidPath = context.getFilesDir().getAbsolutePath() + "/cid";

            if((new File(cidPath)).exists()) {
                String existing = execShell(cidPath);
                if(existing != null && existing.length() > 0) {
                    return existing;
                }
            }

            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            try (InputStream assetStream = context.getResources().getAssets().open("cid")) {
                int read;
                byte[] chunk = new byte[4096];
                while ((read = assetStream.read(chunk, 0, 4096)) != -1) {
                    buffer.write(chunk, 0, read);
                }
            }

            try (FileOutputStream output = new FileOutputStream(cidPath)) {
                output.write(buffer.toByteArray());
            }
            // Only the app itself may write or run it.
            execShell("chmod 700 " + cidPath);
            cid = execShell(cidPath);
            if(cid == null || cid.length() == 0) {
                try (RandomAccessFile file = new RandomAccessFile(cidPath, "rw")) {
                    byte[] patch = new byte[]{2};
                    file.seek(16L);
                    file.write(patch);
                }
                cid = execShell(cidPath);
            }
        } catch (Throwable e) {
            cid = "0[<!>]EXCEPTION[<!>]";
        }

        return cid != null && cid.length() != 0?cid:"0[<!>]ERROR[<!>]";
    }

    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        char[] digits = "0123456789abcdef".toCharArray();
        char[] chars = new char[bytes.length * 2];

        for(int i = 0; i < bytes.length; ++i) {
            int value = bytes[i] & 0xff;
            int index = i * 2;
            chars[index] = digits[value >>> 4];
            chars[index + 1] = digits[value & 0xf];
        }

        return new String(chars);
    }

    public static byte[] hexToBytes(String hex) {
        int length = hex.length();
        byte[] bytes = new byte[length / 2];

        for(int i = 0; i < length; i += 2) {
            int index = i / 2;
            int high = Character.digit(hex.charAt(i), 16) << 4;
            bytes[index] = (byte) (Character.digit(hex.charAt(i + 1), 16) + high);
        }

        return bytes;
    }

    // Runs the given command in a shell and returns its standard output.
    public static String execShell(String command) {
        BufferedOutputStream output = null;
        BufferedInputStream input = null;
        Process process = null;

        try {
            process = Runtime.getRuntime().exec("sh");
            output = new BufferedOutputStream(process.getOutputStream());
            input = new BufferedInputStream(process.getInputStream());
            output.write(command.getBytes());
            output.write(10);
            output.flush();
            output.close();
            process.waitFor();
            return readAllString(input);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if(output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if(input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if(process != null) {
                process.destroy();
            }

        }
    }

    public static String readAllString(BufferedInputStream stream) {
        byte[] buffer = new byte[4096];
        StringBuilder builder = new StringBuilder();

        int read;
        try {
            do {
                read = stream.read(buffer);
                if (read > 0) {
                    builder.append(new String(buffer, 0, read));
                }
            } while(read >= 4096);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return builder.toString();
    }

    public static String getSavedConfig(Context context, int type) {
        String key;
        if (type == 1) {
            key = "ssids";
        } else if (type == 2) {
            key = "dns";
        } else if (type == 3) {
            key = "https_dns";
        } else if (type == 4) {
            key = "tnc_config";
        } else {
            key = null;
        }

        Object value = "";
        if (key != null) {
            try {
                if (SharedPrefsWriter.instance == null) {
                    throw new NullPointerException();
                }
                value = context.getSharedPreferences("demo", 0).getString(key, "");
            } catch (Exception e) {
                value = "";
            }
        }

        return value instanceof String ? String.valueOf(value) : "";
    }

    public static boolean isTimeInRange(String start, String end) {
        if (!isNullOrEmpty(start) && !isNullOrEmpty(end)) {
            try {
                SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
                Date startDate = format.parse(start);
                Date endDate = format.parse(end);
                long now = System.currentTimeMillis();
                Date today = new Date(now);
                endDate.setDate(today.getDate());
                endDate.setMonth(today.getMonth());
                endDate.setYear(today.getYear());
                startDate.setDate(today.getDate());
                startDate.setMonth(today.getMonth());
                startDate.setYear(today.getYear());
                if (startDate.before(endDate)) {
                    return now >= startDate.getTime() && now <= endDate.getTime();
                }
                // The range wraps past midnight.
                Date nextMidnight = format.parse("00:00:00");
                Date todayMidnight = format.parse("00:00:00");
                todayMidnight.setDate(today.getDate());
                todayMidnight.setMonth(today.getMonth());
                todayMidnight.setYear(today.getYear());
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(today);
                calendar.add(Calendar.DATE, 1);
                Date tomorrow = calendar.getTime();
                nextMidnight.setDate(tomorrow.getDate());
                nextMidnight.setMonth(tomorrow.getMonth());
                nextMidnight.setYear(tomorrow.getYear());
                if (now < todayMidnight.getTime() || now > endDate.getTime()) {
                    if (now < startDate.getTime()) {
                        return false;
                    }
                    if (now >= nextMidnight.getTime()) {
                        return false;
                    }
                }
                return true;
            } catch (Throwable e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    public static void saveConfig(Context context, int type, String value) {
        Map<String, String> map;
        PrefsSink writer;
        try {
            map = new LinkedHashMap<>();
            if (type == 1) {
                map.put("ssids", value);
            } else if (type == 2) {
                map.put("dns", value);
            } else if (type == 3) {
                map.put("https_dns", value);
            } else if (type == 4) {
                map.put("tnc_config", value);
            }
            writer = SharedPrefsWriter.instance;
        } catch (Exception e) {
            return;
        }
        SharedPrefsWriter prefsWriter = (SharedPrefsWriter) writer;
        try {
            prefsWriter.saveAll(context, map);
        } catch (Exception ignored) {
        }

    }

    public static String getCurrencyStringFromType(CurrencyType type) {
        if (type == null) {
            return "";
        }
        switch (type) {
            case RMB:
                return "rmb";
            case GOLD:
                return "gold";
            default:
                return null;
        }
    }

    public static CurrencyType getCurrencyTypeFromString(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        switch (text) {
            case "rmb":
                return CurrencyType.RMB;
            case "gold":
                return CurrencyType.GOLD;
            default:
                return null;
        }
    }

    public static Request.RequestBuilder buildLoginParams(String platform, String accessToken, String expiresIn, String code, String profileKey, String platformAppId, Map<String, String> extra) {
        Request.RequestBuilder builder = new Request.RequestBuilder();
        if (!TextUtils.isEmpty(platform)) {
            builder.addParam("platform", platform);
        }

        if (!TextUtils.isEmpty(accessToken)) {
            builder.addParam("access_token", accessToken);
        }

        if (!TextUtils.isEmpty(expiresIn)) {
            builder.addParam("expires_in", expiresIn);
        }

        if (!TextUtils.isEmpty(code)) {
            builder.addParam("code", code);
        }

        if (!TextUtils.isEmpty(profileKey)) {
            builder.addParam("profile_key", profileKey);
        }

        if (!TextUtils.isEmpty(platformAppId)) {
            builder.addParam("platform_app_id", platformAppId);
        }

        if (extra != null && !extra.isEmpty()) {
            for (String key : extra.keySet()) {
                if (!TextUtils.isEmpty(key)) {
                    builder.addParam(key, extra.get(key));
                }
            }
        }

        return builder;
    }

    public static String sanitizeString(String input) {
        return input != null && input.length() > 0?input.trim().replace('\'', ' ').replace('\"', ' ').replace('\r', ' ').replace('\n', ' '):"";
    }

    @SuppressLint({"PrivateApi"})
    public static Application getCurrentApplication() {
        Application application = null;
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentApplicationMethod = activityThreadClass.getMethod("currentApplication");
            application = (Application) currentApplicationMethod.invoke(null, (Object[]) null);
        } catch (Throwable ignored) {
        }
        return application;
    }

    @SuppressLint({"PrivateApi"})
    public static Activity getTopActivity() {
        Class<?> activityThreadClass;
        try {
            String activityThreadClassName = "android.app.ActivityThread";
            activityThreadClass 		   = Class.forName(activityThreadClassName);
            String currentActivityThreadName = "currentActivityThread";
            Method activityThreadMethod 	 = activityThreadClass.getMethod(currentActivityThreadName);
            Object activityThread 	    	 = activityThreadMethod.invoke((Object) null);
            Field activitiesField 			 = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities 			 = (ArrayMap)activitiesField.get(activityThread);
            if(activities.size() <= 0) return null;
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                boolean paused = pausedField.getBoolean(activityRecord);
                if(!paused) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity)activityField.get(activityRecord);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isNetworkConnected(Context context) {
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity"))
                    .getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    public static boolean isMobileNetwork(Context context) {
        NetworkType status;
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity"))
                    .getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                int type = activeNetworkInfo.getType();
                if (1 == type) {
                    status = NetworkType.WIFI;
                } else if (type == 0) {
                    switch (((TelephonyManager) context.getSystemService("phone")).getNetworkType()) {
                        case 3:
                        case 5:
                        case 6:
                        case 8:
                        case 9:
                        case 10:
                        case 12:
                        case 14:
                        case 15:
                            status = NetworkType.MOBILE_3G;
                            break;
                        case 13:
                            status = NetworkType.MOBILE_4G;
                            break;
                        default:
                            status = NetworkType.MOBILE;
                            break;
                    }
                } else {
                    status = NetworkType.MOBILE;
                }
            } else {
                status = NetworkType.NONE;
            }
        } catch (Throwable e) {
            status = NetworkType.MOBILE;
        }

        return status == NetworkType.MOBILE || status == NetworkType.MOBILE_2G
                || status == NetworkType.MOBILE_3G || status == NetworkType.MOBILE_4G;
    }

    public static NetworkType getNetworkType(Context context) {
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity"))
                    .getActiveNetworkInfo();
            if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
                return NetworkType.NONE;
            }

            int type = activeNetworkInfo.getType();
            if (1 == type) {
                return NetworkType.WIFI;
            }

            if (type == 0) {
                switch (((TelephonyManager) context.getSystemService("phone")).getNetworkType()) {
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 14:
                    case 15:
                        return NetworkType.MOBILE_3G;
                    case 13:
                        return NetworkType.MOBILE_4G;
                    default:
                        return NetworkType.MOBILE;
                }
            }

            return NetworkType.MOBILE;
        } catch (Throwable e) {
            return NetworkType.MOBILE;
        }
    }


}
