/*
 * One shared instance keeps a separate pending callback for each platform. Each login call stores
 * its callback before it starts authorization, so a second call on the same platform replaces a
 * callback that is still waiting.
 */
package sdk.account.auth;

import android.app.Activity;

import com.bytedance.sdk.open.aweme.TikTokOpenApiFactory;
import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.ss.union.sdk.login.activity.TTLoginEntryActivity;
import com.ss.union.sdk.login.activity.TikTokLoginEntryActivity;

import support.open.platform.sdk.api.factory.LoginApiFactory;

/**
 * Third-party authorization: asks Douyin or Toutiao for an auth code. The answer comes back through
 * the entry activity, which hands it to the pending callback.
 */
public class LoginSession {

    private static final LoginSession INSTANCE = new LoginSession();

    /**
     * This is set before authorize runs, so it is already in place when the answer arrives.
     */
    public LoginCallback dyCallback;
    public LoginCallback ttCallback;

    public interface LoginCallback {
        void onSuccess(String authCode);

        void onFail(int code, String msg);
    }

    public static LoginSession getInstance() {
        return INSTANCE;
    }

    public void loginWithDouYin(Activity activity, LoginCallback callback) {
        dyCallback = callback;
        Authorization.Request request = new Authorization.Request();
        request.scope = "user_info";
        // The answer for this Douyin request goes to the entry activity named here.
        request.callerLocalEntry = TikTokLoginEntryActivity.class.getName();
        TikTokOpenApiFactory.create(activity, 1).authorize(request);
    }

    public void loginWithTouTiao(Activity activity, LoginCallback callback) {
        ttCallback = callback;
        // The Toutiao app id is read from another class's shared session. The scope is the same
        // one the Douyin request asks for.
        LoginApiFactory.create(activity).authorize(app.result.LoginSession.getInstance().ttAppId, "user_info",
                TTLoginEntryActivity.class.getName());
    }
}
