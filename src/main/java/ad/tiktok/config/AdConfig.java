/*
 * Mutable settings for one ad request: the context, placement code, size and ad type, plus
 * defaults for deep-link support, orientation and image mode. Subclasses preset the size and type.
 */
package ad.tiktok.config;

import android.content.Context;

public class AdConfig {

    public Context context;
    public AdSize size;
    public String codeId;
    public AdType type;

    public boolean supportDeepLink = true;
    public int orientation = 1;
    public int imageMode   = 2;


    public static class AdSize {

        public int width;
        public int height;

        public AdSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Each constant carries a numeric code in typeCode. The codes do not follow declaration order:
     * reward video is 7 and full-screen video is 8.
     */
    public enum AdType {

        TYPE_BANNER(1),
        TYPE_SPLASH(3),
        TYPE_FULL_SCREEN_VIDEO(8),
        TYPE_REWARD_VIDEO(7);

        public int typeCode;

        AdType(int typeCode) {
            this.typeCode = typeCode;
        }
    }
}
