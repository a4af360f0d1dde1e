package ads.core;

/**
 * The app and device the SDK's event logs name.
 */
public final class AppSdk {
    public static final AppSdk info = new AppSdk();

    public String appId;
    public String deviceId;
}
