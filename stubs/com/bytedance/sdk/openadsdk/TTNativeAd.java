/*
 * Stand-in: the ad SDK's native ad (com.bytedance.sdk.openadsdk.TTNativeAd), built from the slot: title,
 * description, and an image (the slot's accepted size) and icon served by the local stand-in server. It opens a
 * landing page when tapped, so clicks go to the listener; it downloads nothing.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.settings.ServerSetting;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

public class TTNativeAd {
    /** Interaction type of a landing-page ad. */
    static final int LANDING_PAGE = 3;

    private final String title;
    private final String description;
    private final TTImage icon;
    private final TTImage image;
    Activity activity;
    TTAppDownloadListener downloadListener;

    TTNativeAd(AdSlot slot, int index) {
        title = "Ad " + index + " for " + slot.codeId;
        description = "Native ad of slot " + slot.codeId;
        String query = "?slot=" + URLEncoder.encode(slot.codeId, StandardCharsets.UTF_8) + "&n=" + index;
        image = new TTImage(ServerSetting.url("http://ad-cdn.example/ad/image" + query
                + "&w=" + slot.imageWidth + "&h=" + slot.imageHeight));
        icon = new TTImage(ServerSetting.url("http://ad-cdn.example/ad/icon" + query + "&w=64&h=64"));
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public TTImage getIcon() {
        return icon;
    }

    public List<TTImage> getImageList() {
        return Collections.singletonList(image);
    }

    public int getInteractionType() {
        return LANDING_PAGE;
    }

    public TTAdDislike getDislikeDialog(Activity activity) {
        return new TTAdDislike(activity);
    }

    public void setActivityForDownloadApp(Activity activity) {
        this.activity = activity;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    /** Clicks on the click views and creative views go to the listener; the ad counts as shown at once. */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           View dislikeView, AdInteractionListener listener) {
        for (View v : clickViews) {
            v.setOnClickListener(view -> listener.onAdClicked(view, this));
        }
        for (View v : creativeViews) {
            v.setOnClickListener(view -> listener.onAdCreativeClick(view, this));
        }
        listener.onAdShow(this);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
