/*
 * Holds one SDK image so that callers see this library's type.
 */
package ad.tiktok.image;

import com.bytedance.sdk.openadsdk.TTImage;

public class NativeImage {
    public TTImage ttImage;

    public NativeImage(TTImage ttImage) {
        this.ttImage = ttImage;
    }
}
