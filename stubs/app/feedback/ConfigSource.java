/*
 * Stand-in: the captcha/verify SDK's configuration (renamed into app.feedback): who asks and from where.
 */
package app.feedback;

import android.content.Context;

public class ConfigSource {
    public enum Region {
        REGION_CHINA
    }

    public final Builder builder;
    public int sourceType;
    /** Where the verify sessions' reports say they come from, and the report settings (a JSON string). */
    public int reportSource;
    public String reportSettings;

    public ConfigSource(Builder builder, Object unused) {
        this.builder = builder;
    }

    public static class Builder {
        public String appId, sdkName, version, language, channel, appKey, appSecret;
        public Region region;
        public Context context;
    }
}
