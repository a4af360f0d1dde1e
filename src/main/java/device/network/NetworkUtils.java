/*
 * Collects device and network facts on Android, builds the common query parameters sent with SDK
 * requests, and posts request bodies over OkHttp. getNetworkType reads the active connection and
 * the telephony type; getNetworkName turns that result into the short "ac" label used by
 * addCommonParams. addCommonParams reads the static config field, which must be set to an
 * AdAppBase before the call, and it may write a recovered uuid back into LoginSession.
 * postCompressed needs HttpClient.client to exist beforehand and blocks the calling thread until
 * the response arrives.
 */
package device.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import app.ad.base.AppBase;
import ad.event.reporter.EventReporter;
import app.ad.core.AdAppBase;
import app.core.AppCallbacks;
import common.util.SdkUtils;
import app.result.LoginSession;
import app.download.model.AppLogManager;
import app.download.net.HttpClient;
import app.download.net.KeyValuePair;
import app.log.LogUtils;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;

public class NetworkUtils {
    public static final MediaType jsonMediaType = MediaType.get("application/json; charset=utf-8");
    /**
     * Shared settings read by addCommonParams; while it is null that method adds nothing.
     */
    public static AppBase config;

    public enum NetworkType {
        NONE(0),
        MOBILE(1),
        MOBILE_2G(2),
        MOBILE_3G(3),
        WIFI(4),
        MOBILE_4G(5);

        /**
         * Numeric code carried by each constant; it does not follow declaration order, since WIFI
         * is 4 and MOBILE_4G is 5.
         */
        public final int code;

        private NetworkType(int code) {
            this.code = code;
        }
    }

    public enum Compression {
        /**
         * Only GZIP is acted on by postCompressed; any other value makes it return null without
         * sending.
         */
        NONE, GZIP, DEFLATER
    }

    /**
     * A null url gives null at once; otherwise the work is handed to the shared HttpClient
     * instance together with the parameter list.
     */
    public static String appendParams(String url, List<KeyValuePair> commonParams) {
        if (url == null) {
            return null;
        }
        return HttpClient.instance.fetch(url, commonParams);
    }

    /**
     * NONE has no case in the switch, so no connection yields the empty string, and
     * addCommonParams then omits the "ac" parameter.
     */
    public static String getNetworkName(Context context) {
        String name = "";
        NetworkType netType = getNetworkType(context);
        try {
            switch (netType) {
                case MOBILE_2G:
                    name = "2g";
                    break;
                case MOBILE_3G:
                    name = "3g";
                    break;
                case MOBILE_4G:
                    name = "4g";
                    break;
                case MOBILE:
                    name = "mobile";
                    break;
                case WIFI:
                    name = "wifi";
                    break;
            }
        } catch (Exception e) {
        }
        return name;
    }

    /**
     * Wifi wins over mobile, and any failure while reading system services is reported as MOBILE
     * rather than NONE. No branch here produces MOBILE_2G, so mobile links come back as MOBILE_3G,
     * MOBILE_4G or plain MOBILE.
     */
    public static NetworkType getNetworkType(Context context) {
        NetworkType netType = NetworkType.NONE;
        try {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            // A missing or unavailable active network leaves netType at NONE, which the last
            // return gives back.
            if (info != null && info.isAvailable()) {
                if (1 == info.getType()) {
                    return NetworkType.WIFI;
                }
                if (info.getType() == 0) {
                    // Map the telephony network type codes to a coarse mobile generation
                    switch (((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType()) {
                        case 3:
                        case 5:
                        case 6:
                        case 8:
                        case 9:
                        case 10:
                        case 12:
                        case 14:
                        case 15:
                            netType = NetworkType.MOBILE_3G;
                            break;
                        case 13:
                            netType = NetworkType.MOBILE_4G;
                            break;
                        // Telephony codes not listed above, including unknown ones, fall back to
                        // plain MOBILE.
                        default:
                            netType = NetworkType.MOBILE;
                            break;
                    }
                    return netType;
                }
                // An active connection of any other type is counted as mobile.
                return NetworkType.MOBILE;
            }
        } catch (Throwable th) {
            return NetworkType.MOBILE;
        }
        return netType;
    }

    /**
     * Any exception while querying connectivity reports false.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean available = false;
        try {
            NetworkInfo info = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                available = true;
            }
        } catch (Exception e) {
        }

        return available;
    }

    /**
     * Walks every network interface, skips those without a hardware address, and formats each
     * address as uppercase hex pairs joined by colons. The loop only returns a value for the
     * interface named "wlan0"; if the enumeration runs out first, the result is null. For example,
     * bytes 0x0A and 0x1B become "0A:1B:", and removing the trailing colon leaves "0A:1B".
     */
    public static String getWlanMacAddress(Context context) {
        String name;
        try {
            Enumeration interfaces = NetworkInterface.getNetworkInterfaces();
            NetworkInterface networkInterface;

            do {
                byte[] hardwareAddress;
                do {
                    if(!interfaces.hasMoreElements()) {
                        return null;
                    }

                    networkInterface = (NetworkInterface)interfaces.nextElement();
                } while((hardwareAddress = networkInterface.getHardwareAddress()) == null || hardwareAddress.length == 0);

                StringBuilder builder = new StringBuilder();
                byte[] bytes = hardwareAddress;
                int length = hardwareAddress.length;

                for(int i = 0; i < length; ++i) {
                    byte b = bytes[i];
                    builder.append(String.format("%02X:", new Object[]{Byte.valueOf(b)}));
                }

                // Every byte appends three characters, so the final character is always a stray
                // colon, and it is removed here.
                if(builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }

                name = builder.toString();
            } while(!networkInterface.getName().equals("wlan0"));

            return name;
        } catch (SocketException e) {
            return null;
        }
    }

    /**
     * On API 23 and later the interface scan is tried first. If it finds no address, the MAC
     * reported by WifiManager's current connection is used instead. Any Throwable along the way
     * gives null.
     */
    public static String getMacAddress(Context context) {
        try {
            if(Build.VERSION.SDK_INT >= 23) {
                String mac = getWlanMacAddress(context);
                if(!SdkUtils.isEmpty(mac)) {
                    return mac;
                }
            }

            WifiInfo connectionInfo = ((WifiManager)context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            if(connectionInfo != null) {
                return connectionInfo.getMacAddress();
            }
        } catch (Throwable e) {
        }

        return null;
    }

    // Empty, "unknown" and all-zero ids are treated as invalid
    public static boolean isInvalidId(String id) {
        if (SdkUtils.isEmpty(id) || id.equalsIgnoreCase("unknown")) {
            return true;
        }
        // The id counts as invalid only when every character is '0': "0000" returns true, while
        // "0012" clears the flag at index 2 and returns false.
        boolean invalidChar = true;
        for (int i = 0; i < id.length(); i++) {
            if ('0' != id.charAt(i)) {
                invalidChar = false;
                break;
            }
        }
        return invalidChar;
    }

    /**
     * Appends the shared identity, app, device and OS fields to params. The cast below throws if
     * config is not an AdAppBase. Nothing is removed, so calling this twice on one list adds
     * duplicate keys.
     */
    public static void addCommonParams(List<KeyValuePair> params, boolean isSsmix, boolean ttUrl) {
        AppBase listener = config;
        if (params == null || listener == null) {
            return;
        }
        AdAppBase appBase = (AdAppBase) listener;
        AppLogManager appLog = EventReporter.getInstance(appBase.appContext);
        params.add(new KeyValuePair("iid", AppCallbacks.getIid()));
        params.add(new KeyValuePair("aid", AppCallbacks.getAid()));
        params.add(new KeyValuePair("app_id", LoginSession.getInstance().localAppId));
        params.add(new KeyValuePair("channel", LoginSession.getInstance().channel));
        params.add(new KeyValuePair("device_id", AppCallbacks.getDeviceId()));
        // openudid is sent only when the event reporter exists and holds a non-empty value.
        if (!(appLog == null || SdkUtils.isEmpty(appLog.openUdid))) {
            params.add(new KeyValuePair("openudid", appLog.openUdid));
        }
        if (appBase.appContext != null) {
            String accessNetwork = getNetworkName(appBase.appContext);
            if (!SdkUtils.isEmpty(accessNetwork)) {
                params.add(new KeyValuePair("ac", accessNetwork));
            }
        }
        params.add(new KeyValuePair("utm_campaign", "open"));
        params.add(new KeyValuePair("utm_medium", "sdk"));
        String clientKeyDy = appBase.dyAppId;
        if (!SdkUtils.isEmpty(clientKeyDy)) {
            params.add(new KeyValuePair("client_key_douyin", clientKeyDy));
        }
        String clientKeyTT = appBase.ttAppId;
        if (!SdkUtils.isEmpty(clientKeyTT)) {
            params.add(new KeyValuePair("client_key", clientKeyTT));
        }
        // The numeric and named SDK versions are fixed constants here, so they must be kept in
        // step with each other.
        params.add(new KeyValuePair("sdk_version", String.valueOf(149)));
        params.add(new KeyValuePair("sdk_version_name", "1.4.9"));
        params.add(new KeyValuePair("sdk_type", "lg_sdk"));
        try {
            if (appBase.appContext != null) {
                params.add(new KeyValuePair("package", appBase.appContext.getPackageName()));
            }
        } catch (Throwable th) {
        }
        params.add(new KeyValuePair("app_name", "light_game_sdk"));
        params.add(new KeyValuePair("version_code", String.valueOf(appBase.versionCode)));
        params.add(new KeyValuePair("version_name", appBase.versionName));
        params.add(new KeyValuePair("device_platform", "android"));
        params.add(new KeyValuePair("device_brand", Build.BRAND.toLowerCase()));
        // isSsmix adds a single extra "ssmix" flag; ttUrl has no effect in this method.
        if (isSsmix) {
            params.add(new KeyValuePair("ssmix", "a"));
        }
        String model = Build.MODEL;
        params.add(new KeyValuePair("device_type", model));
        params.add(new KeyValuePair("device_model", model));
        params.add(new KeyValuePair("os_api", String.valueOf(Build.VERSION.SDK_INT)));
        try {
            String releaseVersion = Build.VERSION.RELEASE;
            // Long release strings are cut to their first 10 characters; for example,
            // "12.0.1-beta-x" is sent as "12.0.1-bet".
            if (!(releaseVersion == null || releaseVersion.length() <= 10)) {
                releaseVersion = releaseVersion.substring(0, 10);
            }
            params.add(new KeyValuePair("os_version", releaseVersion));
        } catch (Exception e) {
        }
        String uuid = appBase.uuid;
        // A usable stored uuid is sent directly. Telephony is read only when it is invalid.
        if (isInvalidId(uuid)) {
            // Fall back to the telephony device id and remember it when usable
            try {
                // If this throws, for example because the phone-state permission is missing, uuid
                // keeps its invalid stored value and the check below drops it.
                TelephonyManager tm = (TelephonyManager) appBase.appContext.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    uuid = tm.getDeviceId();
                } else {
                    uuid = "";
                }
            } catch (Exception e) {
            }
            // A recovered device id is both sent and saved to LoginSession, so later code can read
            // it there.
            if (!isInvalidId(uuid)) {
                params.add(new KeyValuePair("uuid", uuid));
                try {
                    LoginSession.getInstance().uuid = uuid;
                } catch (IllegalArgumentException e) {
                    Log.getStackTraceString(e);
                }
            }
        } else {
            params.add(new KeyValuePair("uuid", uuid));
        }
    }

    // Only gzip bodies larger than 128 bytes are posted; otherwise null is returned
    public static String postCompressed(String url, byte[] request, Compression compression, String contentType) throws IOException {
        if (url == null) {
            return null;
        }
        if (request == null) {
            request = new byte[0];
        }
        int requestLength = request.length;
        if (Compression.GZIP == compression && requestLength > 128) {
            RequestBody body = RequestBody.create(NetworkUtils.jsonMediaType, request);
            // The current time in milliseconds follows the "?timestamp=" suffix that is added to
            // the url.
            String urlParams = LogUtils.withSuffix(url, "?timestamp=").append(System.currentTimeMillis()).toString();

            Request.Builder builder = new Request.Builder();
            builder.url(urlParams);
            builder.header("Content-Encoding", "gzip");
            builder.header("Content-Type", contentType);
            builder.method("POST", body);
            Request httpRequest = builder.build();
            OkHttpClient client = HttpClient.client;
            if (client == null) {
                throw new NullPointerException("please call OkHttpUtils.getInstance() for OkHttpClient!");
            }
            // execute() is synchronous, and string() reads the entire response body into memory.
            ResponseBody responseBody = client.newCall(httpRequest).execute().body();
            if (responseBody != null) {
                return responseBody.string();
            }
            return null;
        }
        return null;
    }
}
