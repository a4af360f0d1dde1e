package app.net.util;

/**
 * The kind of network a request goes out on.
 */
public enum NetworkType {
    NONE, MOBILE, MOBILE_3G, MOBILE_4G, WIFI
}
