package app.sdk;

import com.zalleren.tiktok.MYSDK;

import ad.tiktok.nativead.NativeAd;

/**
 * The banner's interaction callback, registered with the native ad.
 */
public class AdListenerHolder implements NativeAd.InteractionCallback {
    public final MYSDK sdk;

    public AdListenerHolder(MYSDK sdk) {
        this.sdk = sdk;
    }
}
