/*
 * Receives native ads loaded by the ad SDK, wraps each in NativeAdAdapter and renders the first
 * one into the activity's banner container. The callback passed in must be an
 * MYSDK.NativeAdLoadListener, which supplies the SDK object and the activity. The dislike,
 * download and click listeners are bound to those two objects. Rendering inflates the native_ad
 * layout, fills title and description, loads the main image and icon with Glide and sets the
 * action button by interaction type. Last, it registers the views with the ad so clicks go back
 * through the SDK.
 */
package ad.tiktok.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.zalleren.tiktok.MYSDK;
import com.jowim.tcxzy.jrtt.R;

import ad.tiktok.dislike.DislikeCallbackAdapter;
import ad.tiktok.dislike.DislikeDialog;
import ad.tiktok.image.NativeImage;
import ad.tiktok.nativead.InteractionType;
import ad.tiktok.nativead.NativeAd;
import app.ads.NativeLoadCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.log.LogUtils;
import app.sdk.AdListenerHolder;
import app.sdk.AppDownloadListener;
import app.sdk.DislikeClickListener;
import app.sdk.DislikeListenerHolder;
import app.sdk.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class NativeAdLoader implements TTAdNative.NativeAdListener {
    /**
     * Read only in onNativeAdLoad, where it is cast to MYSDK.NativeAdLoadListener.
     */
    public final NativeLoadCallback listener;

    public NativeAdLoader(AdSlotFactory factory, NativeLoadCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onError(int code, String message) {
        // load failures of native ads are ignored
    }

    @Override
    public void onNativeAdLoad(List<TTNativeAd> ads) {
        LogUtils.d("fun_ad 网盟广告", "loadNativeAd() AdLoad");
        List<NativeAd> nativeAdList = new ArrayList<NativeAd>();
        // A null list is treated like an empty one: nothing is wrapped and nothing is rendered.
        if (ads != null) {
            for (TTNativeAd ad : ads) {
                nativeAdList.add(new NativeAdAdapter(ad));
            }
        }

        // The cast runs even when no ad arrived, so a listener of any other type throws
        // ClassCastException on every load.
        MYSDK.NativeAdLoadListener callback = (MYSDK.NativeAdLoadListener) this.listener;
        // Only the first ad is shown; any further ads are wrapped but not used.
        if (!nativeAdList.isEmpty() && nativeAdList.get(0) != null) {
            MYSDK mysdk = callback.sdk;
            Activity activity = callback.activity;
            NativeAd nativeAd = nativeAdList.get(0);
            // The container must exist in the activity's current layout; inflating with
            // attachToRoot false applies the container's layout params while the view is added
            // explicitly below.
            FrameLayout layout = (FrameLayout) activity.findViewById(R.id.banner_container);
            View view = LayoutInflater.from(activity).inflate(R.layout.native_ad, layout, false);
            if (view != null) {
                // Clearing the container first keeps a single ad view in it when loads repeat.
                layout.removeAllViews();
                layout.addView(view);
                ((TextView) view.findViewById(R.id.tv_native_ad_title)).setText(nativeAd.getTitle());
                ((TextView) view.findViewById(R.id.tv_native_ad_desc)).setText(nativeAd.getDescription());
                View dislikeView = view.findViewById(R.id.img_native_dislike);
                // getDislikeDialog may return null; then no dislike callback is wired, but the
                // dislike view still gets a click listener holding that null dialog.
                DislikeDialog dislikeDialog = nativeAd.getDislikeDialog(activity);
                if (dislikeDialog != null) {
                    DislikeListenerHolder dislikeListener = new DislikeListenerHolder(mysdk, layout);
                    dislikeDialog.dislike.setDislikeInteractionCallback(new DislikeCallbackAdapter(dislikeDialog, dislikeListener));
                }
                dislikeView.setOnClickListener(new DislikeClickListener(mysdk, dislikeDialog));
                List<NativeImage> imageList = nativeAd.getImageList();
                String emptyUrl = "";
                // Only the first image is used, and only when its TTImage exists and reports
                // isValid.
                if (imageList != null && !nativeAd.getImageList().isEmpty()) {
                    NativeImage image = nativeAd.getImageList().get(0);
                    if (image != null) {
                        TTImage ttImage = image.ttImage;
                        if (ttImage == null ? false : ttImage.isValid()) {
                            ImageView imageView = (ImageView) view.findViewById(R.id.iv_native_image);
                            int widthPixels = ScreenUtils.getDisplayMetrics().widthPixels;
                            int heightPixels = ScreenUtils.getDisplayMetrics().heightPixels;
                            RequestManager requestManager = Glide.with(activity);
                            RequestBuilder builder = requestManager.load(ttImage == null ? "" : ttImage.getImageUrl());
                            builder.diskCacheStrategy(DiskCacheStrategy.NONE);
                            // The image is requested at full screen width and a quarter of screen
                            // height, for example 1080x480 on a 1080x1920 display; with disk
                            // caching off it is fetched again on each load.
                            builder.override(widthPixels, heightPixels / 4);
                            builder.into(imageView);
                        }
                    }
                }
                NativeImage icon = nativeAd.getIcon();
                if (icon != null) {
                    TTImage iconImage = icon.ttImage;
                    if (iconImage == null ? false : iconImage.isValid()) {
                        ImageView iconView = (ImageView) view.findViewById(R.id.iv_native_icon);
                        RequestManager requestManager = Glide.with(activity);
                        requestManager.load(iconImage != null ? iconImage.getImageUrl() : emptyUrl).into(iconView);
                    }
                }
                Button button = (Button) view.findViewById(R.id.btn_native_creative);
                // Download ads also get the activity and a download listener that updates the
                // button. Dial, landing-page and browser ads show the button with fixed text, and
                // any other type hides it.
                if (nativeAd.getInteractionType() == InteractionType.DOWNLOAD) {
                    nativeAd.setActivityForDownloadApp(activity);
                    button.setVisibility(View.VISIBLE);
                    nativeAd.setDownloadListener(new AppDownloadListener(mysdk, button));
                } else if (nativeAd.getInteractionType() == InteractionType.DIAL) {
                    button.setVisibility(View.VISIBLE);
                    button.setText("立即拨打");
                } else if (nativeAd.getInteractionType() != InteractionType.LANDING_PAGE
                        && nativeAd.getInteractionType() != InteractionType.BROWSER) {
                    button.setVisibility(View.GONE);
                } else {
                    button.setVisibility(View.VISIBLE);
                    button.setText("查看详情");
                }
                // The whole ad view is the click area and the button the creative area;
                // dislikeView is passed so the SDK treats it apart from both.
                ArrayList<View> clickViews = new ArrayList<>();
                clickViews.add(view);
                ArrayList<View> creativeViews = new ArrayList<>();
                creativeViews.add(button);
                nativeAd.registerViewForInteraction((ViewGroup) view, clickViews, creativeViews, dislikeView, new AdListenerHolder(mysdk));
            }
        }
    }
}
