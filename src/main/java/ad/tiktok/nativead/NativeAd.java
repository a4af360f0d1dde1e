/*
 * Contract for a native ad's text, images, interaction type, dislike dialog and download listener,
 * plus binding the ad to views. NativeAdAdapter implements it on top of the SDK's native ad.
 */
package ad.tiktok.nativead;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import ad.tiktok.download.DownloadListener;
import ad.tiktok.image.NativeImage;

public interface NativeAd {
    void setDownloadListener(DownloadListener downloadListener);

    String getDescription();

    ad.tiktok.dislike.DislikeDialog getDislikeDialog(Activity activity);

    NativeImage getIcon();

    List<ad.tiktok.image.NativeImage> getImageList();

    InteractionType getInteractionType();

    String getTitle();

    void setActivityForDownloadApp(Activity activity);

    void registerViewForInteraction(ViewGroup nativeAdView, List<View> clickViews, List<View> creativeViews, View dislikeView, InteractionCallback interactionCallback);

    interface InteractionCallback {

    }

}
