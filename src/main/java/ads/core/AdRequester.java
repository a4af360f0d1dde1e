package ads.core;

import android.content.Context;

public final class AdRequester {
    public Context context;

    public AdRequester(Context context) {
        this.context = context;
    }

    public void requestAd(String appId, String appKey, String openId, RequestListener<LoginResponse> cb) {
        // The OAuth variant passes "0" where the other methods pass the expiry time.
        LoginRequest.createOAuthLogin(context, appId, appKey, openId, "0", cb).execute();
    }

    public void requestAdWithTimeout(String appId, String appKey, String openId, long expiredTime, RequestListener<LoginResponse> cb) {
        // The expiry is sent as its decimal string, e.g. 3600 becomes "3600".
        LoginRequest.createLogin(context, appId, appKey, openId, String.valueOf(expiredTime), cb).execute();
    }

    public void requestAdWithParams(String appId, String appKey, String openId, String params, long expiredTime, RequestListener<LoginResponse> cb) {
        LoginRequest.createLoginWithToken(context, appId, appKey, openId, params, String.valueOf(expiredTime), cb).execute();
    }
}
