/*
 * Banner settings; every instance is preset to a 600x257 size and the banner type.
 */
package ad.tiktok.config;

public class BannerConfig extends AdConfig {
    public int adCount;

    {
        size = new AdSize(600, 257);
        type = AdType.TYPE_BANNER;
    }
}
