package vendor.adsdk.common.text.util;

import android.text.TextUtils;

import ads.core.HostSupplier;
import vendor.luckycat.sdk.core.init.ProjectInitCallback;

/**
 * The SDKs' shared settings that start-up fills (the host provider and the init callback), and a string check.
 */
public final class StringUtils {
    public static HostSupplier hostProvider;
    public static ProjectInitCallback initCallback;

    private StringUtils() {
    }

    /**
     * The host provider start-up set (the passport requests' host), null before start-up.
     */
    public static HostSupplier getHostProvider() {
        return hostProvider;
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }
}
