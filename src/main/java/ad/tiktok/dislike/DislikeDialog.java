/*
 * Wraps the SDK's TTAdDislike object so that other classes pass this library's type around instead
 * of the SDK one.
 */
package ad.tiktok.dislike;

import com.bytedance.sdk.openadsdk.TTAdDislike;

/**
 *   【地位】Facade (外观) / 门面
 *
 *   持有穿山甲的 TTAdDislike 对象。
 */
public class DislikeDialog {
    public TTAdDislike dislike;


    public DislikeDialog(TTAdDislike ttAdDislike) {
        this.dislike = ttAdDislike;
    }

    public interface DislikeListener {

    }
}
