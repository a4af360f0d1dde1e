/*
 * Value object describing one cross-promotion material: ad id, texts, image, icon and video URLs,
 * button styling and playback settings. Instances are made only through Builder.build, which
 * copies every builder field into the new config. The config's fields stay public and mutable
 * afterwards.
 */
package app.promotion.config;

/**
 * Cross-promotion material config.
 */
public class PromoButtonConfig {
    public int adId;
    public String title;
    public String description;
    public String imageUrl;
    public String iconUrl;
    public String packageName;
    public int type;
    public String clickUrl;
    public String buttonText;

    public int duration;

    public boolean autoPlay;
    public int skipSeconds;
    public String buttonColor;
    public String textColor;
    public String gameName, appId, videoUrl, downloadUrl;
    public int gameId;

    private PromoButtonConfig(Builder builder) {
        this.adId = builder.adId;
        this.title = builder.title;
        this.description = builder.description;
        this.imageUrl = builder.imageUrl;
        this.iconUrl = builder.iconUrl;
        this.packageName = builder.packageName;
        this.type = builder.type;
        this.clickUrl = builder.clickUrl;
        this.duration = builder.duration;
        this.autoPlay = builder.autoPlay;
        this.skipSeconds = builder.skipSeconds;
        this.buttonColor = builder.buttonColor;
        this.buttonText = builder.buttonText;
        this.textColor = builder.textColor;
        this.gameName = builder.gameName;
        this.gameId = builder.gameId;
        this.appId = builder.appId;
        this.videoUrl = builder.videoUrl;
        this.downloadUrl = builder.downloadUrl;
    }

    public static final class Builder {
        public int adId;
        public String title;
        public String description;
        public String imageUrl;
        public String iconUrl;
        public String packageName;
        public int type;
        public String clickUrl;
        public int duration;

        public boolean autoPlay;
        public int skipSeconds;
        /**
         * Button color, button text and text color start with defaults, so a config built without
         * setting them still has styling values; the other fields keep Java defaults (null, 0,
         * false).
         */
        public String buttonColor = "#ffffd815";
        public String buttonText= "立即试玩！";
        public String textColor = "#000000";
        public String gameName, appId, videoUrl, downloadUrl;
        public int gameId;

        /**
         * Each call makes a new config from the builder's current values, so the builder can be
         * reused.
         */
        public PromoButtonConfig build() {
            return new PromoButtonConfig(this);
        }


    }
}
