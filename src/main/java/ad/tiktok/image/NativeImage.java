package ad.tiktok.image;

import com.bytedance.sdk.openadsdk.TTImage;

/**
 * Holds an SDK TTImage exactly as given, without a copy or a null check.
 */
public class NativeImage {
    public TTImage image;

    public NativeImage(TTImage ttImage) {
        this.image = ttImage;
    }
}
