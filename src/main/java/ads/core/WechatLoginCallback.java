package ads.core;

import app.net.callback.ResponseListener;
import app.net.model.ErrorInfo;
import app.net.model.LoginUser;
import app.passport.sdk.internal.core.AccountManager;
import app.passport.sdk.internal.core.LoginData;
import vendor.luckycat.sdk.core.init.LuckyCatSdk;
import vendor.luckycat.sdk.core.init.StatusMonitor;

/**
 * The end of MYSDK's WeChat login: the signed-in user is kept by the account manager, gets the LuckyCat client
 * and is handed on as a LoginUser; an error (the server's, else WeChat's) goes on as an ErrorInfo with its code.
 */
public final class WechatLoginCallback {
    public final AccountManager manager;
    public final ResponseListener listener;

    public WechatLoginCallback(AccountManager manager, ResponseListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    public void onSuccess(LoginData data) {
        manager.user = data;
        StatusMonitor.Holder.INSTANCE.start(LuckyCatSdk.Holder.INSTANCE.getUserId(), LuckyCatSdk.Holder.INSTANCE.getDid());
        LoginUser user = new LoginUser();
        user.userId = data.userId;
        user.userName = data.userName;
        user.avatarUrl = data.avatarUrl;
        listener.onSuccess(user);
    }

    public void onError(PlatformLogin.PlatformRef platformRef) {
        Result result = platformRef.webHandler != null ? platformRef.webHandler : platformRef.nativeHandler;
        ErrorInfo error = new ErrorInfo();
        error.code = Integer.parseInt(result.code);
        error.message = result.message;
        error.detail = result.body;
        listener.onError(error);
    }
}
