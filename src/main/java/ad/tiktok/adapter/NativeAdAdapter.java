/*
 * Wraps an SDK TTNativeAd behind the NativeAd interface, converting each SDK result into this
 * library's types: dislike objects into DislikeDialog, images into NativeImage, and integer
 * interaction codes into InteractionType. Download events are relayed to a DownloadListener, and
 * view registration passes the caller's InteractionCallback to the SDK inside a
 * NativeAdInteractionListener. The wrapped ad may be null, and every method then returns a neutral
 * value instead of calling the SDK.
 */
package ad.tiktok.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.util.ArrayList;
import java.util.List;

import ad.tiktok.image.NativeImage;
import ad.tiktok.download.DownloadListener;
import ad.tiktok.nativead.InteractionType;
import ad.tiktok.nativead.NativeAd;

public class NativeAdAdapter implements NativeAd {
    /**
     * May be null. Each method of this class checks it first and returns an empty string, null, an
     * empty list or UNKNOWN, or does nothing.
     */
    public TTNativeAd nativeAd;

    public NativeAdAdapter(TTNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public void setDownloadListener(DownloadListener downloadListener) {
        // If either the ad or the listener is null, the SDK call is skipped entirely.
        if (nativeAd != null && downloadListener != null) {
            // An anonymous SDK listener relays each event to downloadListener one-to-one, in the
            // same way as DownloadListenerAdapter.
            nativeAd.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    downloadListener.onDownloadActive(totalBytes, currBytes, fileName, appName);
                }
                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    downloadListener.onDownloadPaused(totalBytes, currBytes, fileName, appName);
                }
                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    downloadListener.onDownloadFailed(totalBytes, currBytes, fileName, appName);
                }
                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    downloadListener.onDownloadFinished(totalBytes, fileName, appName);
                }
                @Override
                public void onInstalled(String fileName, String appName) {
                    downloadListener.onInstalled(fileName, appName);
                }
                @Override
                public void onIdle() {
                    downloadListener.onIdle();
                }
            });
        }
    }

    @Override
    public String getDescription() {
        // Returns an empty string rather than null when no ad is wrapped.
        return nativeAd == null ? "" : nativeAd.getDescription();
    }

    @Override
    public ad.tiktok.dislike.DislikeDialog getDislikeDialog(Activity act) {
        if (nativeAd == null) {
            return null;
        }
        // A new DislikeDialog wrapper is built on every call around whatever object the SDK
        // returns for this activity.
        return new ad.tiktok.dislike.DislikeDialog(nativeAd.getDislikeDialog(act));
    }

    @Override
    public ad.tiktok.image.NativeImage getIcon() {
        if (nativeAd == null) {
            return null;
        }
        return new ad.tiktok.image.NativeImage(nativeAd.getIcon());
    }

    @Override
    public List<NativeImage> getImageList() {
        // A new list is built on every call, so a missing ad and a null SDK list both produce an
        // empty list rather than null.
        List<ad.tiktok.image.NativeImage> images = new ArrayList<ad.tiktok.image.NativeImage>();
        if (nativeAd != null) {
            List<TTImage> nativeImages = nativeAd.getImageList();
            if (nativeImages != null) {
                // Each TTImage is wrapped in order, so three SDK images give three NativeImage
                // entries at the same positions.
                for (TTImage ttImage: nativeImages) {
                    images.add(new ad.tiktok.image.NativeImage(ttImage));
                }
            }
        }
        return images;
    }

    @Override
    public InteractionType getInteractionType() {
        if (nativeAd == null) {
            return InteractionType.UNKNOWN;
        }
        // The SDK code maps to the enum values with the same numbers: 2 browser, 3 landing page, 4
        // download and 5 dial. Any other code, for example 1, falls to UNKNOWN.
        switch (nativeAd.getInteractionType()) {
            case 2:
                return InteractionType.BROWSER;
            case 3:
                return InteractionType.LANDING_PAGE;
            case 4:
                return InteractionType.DOWNLOAD;
            case 5:
                return InteractionType.DIAL;
            default:
                return InteractionType.UNKNOWN;
        }
    }

    @Override
    public String getTitle() {
        return nativeAd == null ? "" : nativeAd.getTitle();
    }

    @Override
    public void setActivityForDownloadApp(Activity act) {
        if (nativeAd == null) {
            return;
        }
        nativeAd.setActivityForDownloadApp(act);
    }

    @Override
    public void registerViewForInteraction(ViewGroup nativeAdView, List<View> clickViews, List<View> creativeViews, View dislikeView, InteractionCallback interactionCallback) {
        if (nativeAd == null) {
            return;
        }
        // The caller's callback is wrapped in a NativeAdInteractionListener before the views are
        // handed to the SDK.
        nativeAd.registerViewForInteraction(nativeAdView, clickViews, creativeViews, dislikeView, new NativeAdAdapter.NativeAdInteractionListener(interactionCallback));
    }

    /**
     * This is an inner, non-static class, so each instance also holds a reference to the enclosing
     * NativeAdAdapter.
     */
    public class NativeAdInteractionListener implements TTNativeAd.AdInteractionListener {
        public InteractionCallback interactionCallback;

        public NativeAdInteractionListener(InteractionCallback interactionCallback) {
            this.interactionCallback = interactionCallback;
        }

        @Override
        public void onAdClicked(View view, TTNativeAd nativeAd) {
            if (nativeAd != null) {
                nativeAd.getTitle();
            }
        }

        @Override
        public void onAdCreativeClick(View view, TTNativeAd nativeAd) {
            if (nativeAd != null) {
                nativeAd.getTitle();
            }
        }

        @Override
        public void onAdShow(TTNativeAd nativeAd) {
            if (nativeAd != null) {
                nativeAd.getTitle();
            }
        }
    }
}
