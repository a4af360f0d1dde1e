/*
 * Connects a game to an ad SDK and to a reward and wallet backend through one shared instance.
 * Callers first register result callbacks with the setters. They then call a request method, which
 * fills a request object, wraps a listener that passes failures (and usually successes) to the
 * matching registered callback through getInstance(), and hands a task to TaskPool.executor. init
 * stores the activity and registers an app-state observer. The rest of the class loads banner and
 * reward video ads through TTAdSdk, starts a WeChat-channel login, restores a saved login from
 * default SharedPreferences, and posts work to the main thread.
 */
package com.zalleren.tiktok;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.zalleren.tiktok.callback.IMYConsumeRewardCallback;
import com.zalleren.tiktok.callback.IMYFirstLoginCallback;
import com.zalleren.tiktok.callback.IMYLoginCallback;
import com.zalleren.tiktok.callback.IMYRequestIdCallback;
import com.zalleren.tiktok.callback.IMYResultCallback;
import com.zalleren.tiktok.callback.IMYWithdrawCallback;
import com.zalleren.tiktok.callback.IMYWithdrawInfoCallback;
import com.zalleren.tiktok.callback.IProfitInfoListCallBack;
import com.zalleren.tiktok.callback.IPullGameDataCallback;
import com.zalleren.tiktok.callback.IQueryTaskRewardCallback;
import com.zalleren.tiktok.callback.ISaveGameDataCallback;
import com.zalleren.tiktok.callback.ITaskRewardCallback;
import com.zalleren.tiktok.callback.ITimestampCallback;
import com.zalleren.tiktok.callback.IVideoAdCallback;
import com.zalleren.tiktok.callback.IWalletInfoCallback;
import com.zalleren.tiktok.callback.IWithdrawInfoListCallback;
import com.zalleren.tiktok.callback.IWithdrawPageModelListCallback;
import com.zalleren.tiktok.ui.MYApplication;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.StringRequest;

import net.melsatia.PriceCallback;
import net.melsatia.OrderCallback;
import net.melsatia.RecordListCallback;
import net.melsatia.StringCallback;
import net.melsatia.StringResultCallback;
import net.melsatia.ConsumeRewardCallback;
import net.welrolor.AssetType;
import net.welrolor.Balance;
import net.welrolor.CurrencyType;
import net.welrolor.OrderRequest;
import net.welrolor.PageInfo;
import net.welrolor.PaymentInfo;
import net.welrolor.PrepayInfo;
import net.welrolor.Price;
import ads.core.CashWithdrawTask;
import ads.core.CopyClickListener;
import ads.core.PrepayRequestTask;
import ads.core.ProfitInfoFetcher;
import ads.core.ProjectLauncher;
import ads.core.RewardFetcher;
import ads.core.RewardQueryTask;
import ads.core.RewardRequestTask;
import ads.core.RequestIdTask;
import ads.core.TaskPool;
import ads.core.WithdrawTaskFetcher;
import ads.core.TitleTapCounter;
import ads.core.LuckyCatClientHolder;
import ads.core.LuckyCatUserClient;
import ads.core.LuckyCatLog;
import ads.core.WithdrawRecordListTask;
import ads.core.WithdrawRecordTask;
import ads.core.LuckyCatClient;
import ads.core.WechatLoginCallback;
import ads.core.WechatPlatformLogin;
import ads.core.WechatLogin;
import app.net.callback.ResponseListener;
import app.net.model.ErrorInfo;
import app.net.model.LoginChannel;
import app.net.model.LoginUser;
import app.passport.sdk.internal.core.AccountManager;
import vendor.luckycat.sdk.core.init.NetworkService;
import vendor.luckycat.sdk.core.init.ServiceRegistry;
import ads.core.AppLogIds;
import vendor.luckycat.sdk.core.init.LuckyCatSdk;

import ad.tiktok.adapter.AdSlotFactory;
import ad.tiktok.adapter.DownloadListenerAdapter;
import ad.tiktok.adapter.NativeAdLoader;
import ad.tiktok.adapter.RewardVideoAdHolder;
import ad.tiktok.adapter.RewardVideoAdapter;
import ad.tiktok.adapter.RewardVideoLoader;
import ad.tiktok.config.AdConfig;
import ad.tiktok.config.BannerConfig;
import ad.tiktok.config.RewardVideoConfig;
import ad.tiktok.nativead.RewardAdContract;
import app.ads.RewardLoadCallback;
import app.ads.NativeLoadCallback;
import app.login.share.EventLogger;

import game.sdk.core.DownloadCallback;
import game.sdk.core.VideoAdCallbackHolder;
import app.applog.observer.AppStateListener;
import app.core.AppCallbacks;
import app.settings.ServerSetting;
import lib.game.sdk.config.AppConfig;
import lib.game.sdk.net.ApiClient;
import lib.game.sdk.net.ResponseCallback;
import lib.game.sdk.util.SignUtils;

import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All listeners created below look their callbacks up through getInstance(), so registered
 * callbacks only take effect on the singleton.
 */
public class MYSDK {

    // Android 主线程的回调
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read only by the error path of luckycatLogin. A successful login there never reaches this
     * callback.
     */
    public IMYLoginCallback loginCallback;
    /**
     * Set by init and returned by getActivity. The ad, login and dialog methods use the Activity
     * passed to them, not this field.
     */
    public Activity activity;
    public IMYResultCallback foyoResultCallback;
    public IMYWithdrawInfoCallback foyoWithdrawInfoCallback;
    public IMYWithdrawCallback foyoWithdrawCallback;
    public ISaveGameDataCallback saveGameDataCallback;
    public IPullGameDataCallback pullGameDataCallback;
    /**
     * Receives both outcomes of getLuckyCatRequstId; on success the same id is also kept in
     * mRequestId.
     */
    public IMYRequestIdCallback requestIdCallback;
    public ITaskRewardCallback taskRewardCallback;
    public IWithdrawInfoListCallback withdrawInfoListCallback;
    public IProfitInfoListCallBack profitInfoListCallBack;
    /**
     * No method in this class calls this callback directly. loadRewardAd passes the whole instance
     * to VideoAdCallbackHolder and DownloadCallback instead.
     */
    public IVideoAdCallback videoAdCallback;
    public ITimestampCallback timestampCallback;
    public IWalletInfoCallback walletInfoCallback;
    public IWithdrawPageModelListCallback withdrawPageModelListCallback;
    /**
     * Has the profit list callback type but is only stored and returned here; no request method in
     * this class calls it.
     */
    public IProfitInfoListCallBack wxBindCallback;
    public IQueryTaskRewardCallback queryTaskRewardCallback;
    public IMYConsumeRewardCallback consumeRewardCallback;
    public IMYFirstLoginCallback firstLoginCallback;
    /**
     * The checks in getTaskReward, getWalletInfo, consumeReward and isLuckyCatWake read
     * ProjectLauncher's own initialized flag, not this field.
     */
    public boolean initialized = false;

    /**
     * The constructor is public, but callbacks set on any instance other than getInstance() are
     * never consulted by the listeners in this class.
     */
    public MYSDK() {
    }

    /**
     * Holder idiom: the JVM initializes this nested class, and so creates the instance, on first
     * access, with class-initialization locking across threads.
     */
    public static class SingletonHolder {
        public static MYSDK instance = new MYSDK();
    }

    /**
     * Every call returns the same object, the one SingletonHolder created.
     */
    public static MYSDK getInstance() {
        return SingletonHolder.instance;
    }

    public void setTimestampCallback(ITimestampCallback timestampCallback) {
        this.timestampCallback = timestampCallback;
    }

    public ITimestampCallback getTimestampCallback() {
        return timestampCallback;
    }

    public void setLoginCallback(IMYLoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public IMYLoginCallback getLoginCallback() {
        return loginCallback;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setFoyoResultCallback(IMYResultCallback foyoResultCallback) {
        this.foyoResultCallback = foyoResultCallback;
    }

    public IMYResultCallback getFoyoResultCallback() {
        return foyoResultCallback;
    }

    public void setFoyoWithdrawInfoCallback(IMYWithdrawInfoCallback foyoWithdrawInfoCallback) {
        this.foyoWithdrawInfoCallback = foyoWithdrawInfoCallback;
    }

    public IMYWithdrawInfoCallback getFoyoWithdrawInfoCallback() {
        return foyoWithdrawInfoCallback;
    }

    public void setFoyoWithdrawCallback(IMYWithdrawCallback foyoWithdrawCallback) {
        this.foyoWithdrawCallback = foyoWithdrawCallback;
    }

    public IMYWithdrawCallback getFoyoWithdrawCallback() {
        return foyoWithdrawCallback;
    }

    public void setSaveGameDataCallback(ISaveGameDataCallback saveGameDataCallback) {
        this.saveGameDataCallback = saveGameDataCallback;
    }

    public ISaveGameDataCallback getSaveGameDataCallback() {
        return saveGameDataCallback;
    }

    public void setPullGameDataCallback(IPullGameDataCallback pullGameDataCallback) {
        this.pullGameDataCallback = pullGameDataCallback;
    }

    public IPullGameDataCallback getPullGameDataCallback() {
        return pullGameDataCallback;
    }

    public void setVideoAdCallback(IVideoAdCallback videoAdCallback) {
        this.videoAdCallback = videoAdCallback;
    }

    public IVideoAdCallback getVideoAdCallback() {
        return videoAdCallback;
    }

    public void setTaskRewardCallback(ITaskRewardCallback taskRewardCallback) {
        this.taskRewardCallback = taskRewardCallback;
    }

    public ITaskRewardCallback getTaskRewardCallback() {
        return taskRewardCallback;
    }

    /**
     * Register before getLuckyCatRequstId; its listener calls this callback on both success and
     * failure.
     */
    public void setRequestIdCallback(IMYRequestIdCallback requestIdCallback) {
        this.requestIdCallback = requestIdCallback;
    }

    public IMYRequestIdCallback getRequestIdCallback() {
        return requestIdCallback;
    }

    public void setProfitInfoListCallBack(IProfitInfoListCallBack profitInfoListCallBack) {
        this.profitInfoListCallBack = profitInfoListCallBack;
    }

    public IProfitInfoListCallBack getProfitInfoListCallBack() {
        return profitInfoListCallBack;
    }

    public void setWithdrawInfoListCallback(IWithdrawInfoListCallback withdrawInfoListCallback) {
        this.withdrawInfoListCallback = withdrawInfoListCallback;
    }

    public IWithdrawInfoListCallback getWithdrawInfoListCallback() {
        return withdrawInfoListCallback;
    }

    public void setWithdrawPageModelListCallback(IWithdrawPageModelListCallback callback) {
        this.withdrawPageModelListCallback = callback;
    }

    public IWithdrawPageModelListCallback getWithdrawPageModelListCallback() {
        return this.withdrawPageModelListCallback;
    }

    /**
     * Paired with setWXBindCallback below; both simply store and return the field.
     */
    public IProfitInfoListCallBack getWXBindCallback() {
        return wxBindCallback;
    }

    public void setWXBindCallback(IProfitInfoListCallBack callBack) {
        this.wxBindCallback = callBack;
    }

    public void setWalletInfoCallback(IWalletInfoCallback callback) {
        this.walletInfoCallback = callback;
    }

    public IWalletInfoCallback getWalletInfoCallback() {
        return walletInfoCallback;
    }

    public void setQueryTaskRewardCallback(IQueryTaskRewardCallback callback) {
        this.queryTaskRewardCallback = callback;
    }

    public IQueryTaskRewardCallback getQueryTaskRewardCallback() {
        return queryTaskRewardCallback;
    }

    public void setConsumeRewardCallback(IMYConsumeRewardCallback callback) {
        this.consumeRewardCallback = callback;
    }

    public IMYConsumeRewardCallback getConsumeRewardCallback() {
        return consumeRewardCallback;
    }

    public void setFirstLoginCallback(IMYFirstLoginCallback callback) {
        this.firstLoginCallback = callback;
    }

    public IMYFirstLoginCallback getFirstLoginCallback() {
        return firstLoginCallback;
    }

    /**
     * sdk 初始化方法
     */
    public void init(Activity activity) {
        // Replaces any activity stored by an earlier init call.
        this.activity = activity;
        // Of the four events, only onIdsLoaded does anything, and only when ProjectLauncher is
        // initialized.
        AppStateListener appStateListener = new AppStateListener() {
            @Override
            public void onIdsLoaded(String deviceId, String installId, String name) {
                // Only the device and install ids are forwarded, and only while the LuckyCat launcher is
                // initialized. Otherwise the event is dropped.
                if (ProjectLauncher.InstanceHolder.instance.initialized) {
                    AppLogIds.Holder.INSTANCE.update(deviceId, installId);
                }
            }

            // Id changes after the first load are ignored, so AppLogIds keeps the ids from
            // onIdsLoaded.
            @Override
            public void onIdsChanged(boolean changed, String oldDeviceId, String deviceId, String oldInstallId, String installId, String oldExtra, String newExtra) {
            }

            @Override
            public void onConfigChanged(boolean changed, JSONObject config) {
            }

            @Override
            public void onExtraConfigChanged(boolean changed, JSONObject config) {
            }
        };
        // A new observer is added on each init call, and the class keeps no reference to it, so it
        // is never removed here.
        AppCallbacks.dispatcher.addObserver(appStateListener);
    }

    /**
     * 加载 banner 广告
     */
    public void loadBannerAd(Activity activity, String unitId) {
        // The banner is described by a config object that AdSlotFactory turns into an AdSlot.
        BannerConfig bannerConfig = new BannerConfig();
        bannerConfig.context = activity;
        bannerConfig.codeId = unitId;
        // Asks for one native ad per load.
        bannerConfig.adCount = 1;
        // Width 600 and height 257 are passed as they stand into the slot size.
        bannerConfig.size = new AdConfig.AdSize(600, 257);

        // The same factory instance creates the slot and is given to NativeAdLoader.
        AdSlotFactory slotFactory = AdSlotFactory.getInstance();
        // The listener gets this SDK and the activity to lay the banner into.
        NativeLoadCallback adListener = new NativeAdLoadListener(this, activity);
        AdSlot slot = slotFactory.createAdSlot(bannerConfig);
        // The ad native is created from the application context, while the activity itself stays
        // in the config and the listener.
        TTAdSdk.getAdManager().createAdNative(bannerConfig.context.getApplicationContext())
                .loadNativeAd(slot, new NativeAdLoader(slotFactory, adListener));
    }

    /**
     * 加载激励视频广告，加载完成后直接展示
     */
    public void loadRewardAd(Activity activity, String unitId) {
        // 按需请求广告所需的权限
        TTAdSdk.getAdManager().requestPermissionIfNecessary(activity);

        // The reward video config mirrors the banner one and adds user, reward and orientation
        // fields.
        RewardVideoConfig config = new RewardVideoConfig();
        config.context = activity;
        config.codeId = unitId;
        // The device id from AppCallbacks serves as the ad user id.
        config.userId = app.core.AppCallbacks.getDeviceId();
        config.size = new AdConfig.AdSize(1080, 1920);
        // Reward name and amount 3 are fixed for every reward video load.
        config.rewardName = "金币";
        config.rewardAmount = 3;
        // Landscape asks for a landscape video (2), portrait or undefined for a portrait one (1).
        config.orientation = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1;

        AdSlotFactory slotFactory = AdSlotFactory.getInstance();
        // When the load finishes, the listener shows the ad at once; there is no separate show
        // step.
        RewardLoadCallback adListener = new RewardAdLoadListener() {
            @Override
            public void onAdLoaded(RewardAdContract ad) {
                // Captured so the holders built below get the enclosing SDK instance.
                MYSDK sdk = MYSDK.this;
                // A null ad only shows a toast; nothing is displayed and no event is logged.
                if (ad == null) {
                    Toast.makeText(activity, "请先加载广告", Toast.LENGTH_SHORT).show();
                } else {
                    // Ad interaction events are routed through this holder, which receives the
                    // SDK.
                    VideoAdCallbackHolder interactionCallback = new VideoAdCallbackHolder(sdk);
                    // The loaded ad is cast to RewardVideoAdHolder to reach the TTRewardVideoAd it
                    // wraps; another implementation would throw ClassCastException here.
                    RewardVideoAdHolder rewardAd = (RewardVideoAdHolder) ad;
                    // The interaction listener is attached before showRewardVideoAd so no show,
                    // click or reward event is missed.
                    rewardAd.ad.setRewardAdInteractionListener(new RewardVideoAdapter(rewardAd, interactionCallback));
                    // Download events from the ad go to DownloadCallback through
                    // DownloadListenerAdapter.
                    DownloadCallback downloadCallback = new DownloadCallback(sdk);
                    TTRewardVideoAd videoAd = rewardAd.ad;
                    if (videoAd != null) {
                        videoAd.setDownloadListener(new DownloadListenerAdapter(rewardAd, downloadCallback));
                    }
                    app.log.LogUtils.d("fun_ad \u7f51\u76df\u5e7f\u544a", "showRewardVideoAd()");
                    // Shown on the activity given to loadRewardAd, not on the stored one.
                    rewardAd.ad.showRewardVideoAd(activity);
                    // The ad_show event carries no code id, unlike init_code_id and ad_load.
                    EventLogger.logAdEvent("ad_show", null, "reward", -1);
                }
            }
        };
        // The code id is read back from the slot, so the loader and both events use the value the
        // factory put in it.
        AdSlot slot = slotFactory.createAdSlot(config);
        String codeId = slot.getCodeId();
        // Event order for one call is init_code_id, then the load request, then ad_load.
        EventLogger.logAdEvent("init_code_id", codeId, "reward", -1);
        // RewardVideoLoader gets the code id so its own reporting can name the slot.
        TTAdSdk.getAdManager().createAdNative(config.context.getApplicationContext())
                .loadRewardVideoAd(slot, new RewardVideoLoader(slotFactory, adListener, codeId));
        // Logged right after the load request is issued, before the listener is called with a
        // result.
        EventLogger.logAdEvent("ad_load", codeId, "reward", -1);
    }

    /**
     * Listener of a reward video load: gets the loaded ad once.
     */
    public abstract static class RewardAdLoadListener implements RewardLoadCallback {
        /**
         * Called with the loaded ad, or with null; loadRewardAd handles null by showing a toast.
         */
        public abstract void onAdLoaded(RewardAdContract ad);
    }

    /**
     * Listener of a banner load: the banner is laid out into this activity.
     */
    public static class NativeAdLoadListener implements NativeLoadCallback {
        /**
         * Kept so the banner can be placed into this activity for this SDK instance.
         */
        public final MYSDK sdk;
        public final Activity activity;

        public NativeAdLoadListener(MYSDK sdk, Activity activity) {
            this.sdk = sdk;
            this.activity = activity;
        }
    }

    /**
     * Only forwards the activity to ProjectLauncher.openProject.
     */
    public void openLuckCatProjectMode(Activity activity) {
        ProjectLauncher.openProject(activity);
    }

    // 微信登录
    public void luckycatLogin(Activity activity) {
        // The channel is fixed to WECHAT, so the switch below always builds a WechatLogin and the
        // default branch never runs.
        LoginChannel channel = LoginChannel.WECHAT;
        // Bridges the account result: errors go to loginCallback, a user goes on to the game
        // server login.
        ResponseListener loginListener = new ResponseListener() {
            @Override
            public void onError(ErrorInfo error) {
                // Only failures reach loginCallback here, with error.code as the code. A successful
                // user is handed to ApiClient.login instead.
                MYSDK.getInstance().getLoginCallback().onLoginFail(error.code, "luckycatLogin fail");
            }

            // Nothing is stored here; ApiClient.login takes over the rest of the success path.
            @Override
            public void onSuccess(LoginUser user) {
                ApiClient.getInstance().login(user);
            }
        };
        // Shared account manager, handed to WechatLoginCallback along with the listener.
        AccountManager loginManager = AccountManager.Holder.INSTANCE;
        // Stays null for any channel other than WECHAT, which skips the whole authorization block.
        WechatLogin wxLogin = null;
        switch (channel) {
            case WECHAT:
                wxLogin = new WechatLogin(activity);
                break;
            default:
                break;
        }
        // Always true here, because the channel is fixed to WECHAT.
        if (wxLogin != null) {
            // Receives the platform authorization result and forwards it through the account
            // manager to loginListener.
            WechatLoginCallback authCallback = new WechatLoginCallback(loginManager, loginListener);
            // Looked up from ServiceRegistry; a null result stops the flow at the check below.
            wxLogin.service = ServiceRegistry.get(NetworkService.class);
            WechatPlatformLogin authListener;
            // The id argument is empty whenever the LuckyCat SDK has no response handler.
            authListener = new WechatPlatformLogin(wxLogin, wxLogin.context, LuckyCatSdk.Holder.INSTANCE.handler != null ? "YOUR_APP_ID" : "", "weixin", authCallback);
            // Stores the platform login on wxLogin so it and authListener refer to each other.
            wxLogin.platformLogin = authListener;
            // The same service that was just stored is used to send the authorization request.
            NetworkService wxApi = wxLogin.service;
            if (wxApi != null) {
                // Authorization starts only when wxLogin.service is non-null. Otherwise nothing is
                // requested and loginCallback is never called.
                wxApi.authorize("snsapi_userinfo", "", authListener);
            }
        }
    }

    /**
     * Failure side of the take-cash task list request (WithdrawTaskFetcher); success goes to the
     * withdraw page callback.
     */
    public interface SdkWithdrawCallback extends net.melsatia.ResponseCallback {
        void onError(int code, String message);
    }

    /**
     * Failure side of the income record request (ProfitInfoFetcher); success goes to the profit list
     * callback.
     */
    public interface ProfitInfoListener extends net.melsatia.EmptyCallback {
        void onFailure(int code, String message);
    }

    /**
     * Failure side of the take-cash record request; success goes to the withdraw info callback.
     */
    public interface WithdrawInfoListener {
        void onFailure(int code, String message);
    }

    /**
     * Failure side of the take-cash record list request; success goes to the withdraw info list
     * callback.
     */
    public interface WithdrawInfoListListener {
        void onFailure(int code, String message);
    }

    // 钱包提现
    public void withdraw(int amount, String withdrawKey) {
        // The PageInfo carries the withdraw key and cash amount, with page size fixed to 1.
        PageInfo withdrawRequest = new PageInfo(null);
        // The key chooses which take-cash task the request is for.
        withdrawRequest.taskKey = withdrawKey;
        withdrawRequest.cashAmount = amount;
        withdrawRequest.pageSize = 1;
        // On success the request id string from the task goes to the withdraw callback; on failure
        // the code and message go there unchanged.
        StringResultCallback callback = new StringResultCallback() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                MYSDK.getInstance().getFoyoWithdrawCallback().onFail(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(String requestId) {
                MYSDK.getInstance().getFoyoWithdrawCallback().onSuccess(requestId);
            }
        };
        // No launcher check runs before submission, so any failure comes only from the task.
        CashWithdrawTask task = new CashWithdrawTask(withdrawRequest, callback);
        TaskPool.executor.submit(task);
    }

    // 发放奖励
    public void getTaskReward(int amount, String requestId, String taskKey, String consumeDesc, String taskCategory) {
        // The amount is counted in GOLD; getTaskReward always issues GOLD.
        Price price = new Price();
        price.amount = amount;
        price.currency = CurrencyType.GOLD;

        // Carries the caller's requestId unchanged; getLuckyCatRequstId is the method here that
        // obtains one and keeps it in mRequestId.
        PrepayInfo prepayInfo = new PrepayInfo(null);
        prepayInfo.profitDesc = consumeDesc;
        prepayInfo.requestId = requestId;
        prepayInfo.price = price;
        prepayInfo.taskCategory = taskCategory;
        prepayInfo.taskKey = taskKey;

        // Success forwards the order id and the returned price split into its amount and currency
        // name.
        OrderCallback callback = new OrderCallback() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                MYSDK.getInstance().getTaskRewardCallback().onFail(errorCode, errorMessage);
            }

            // The price argument is the one the server returns, which need not match the amount
            // requested.
            @Override
            public void onSuccess(String orderId, Price price) {
                MYSDK.getInstance().getTaskRewardCallback().onSuccess(orderId, price.amount, price.currency.toString());
            }
        };

        // When the LuckyCat launcher is not initialized, the failure (-4, empty message) is delivered
        // at once on the calling thread and no task is submitted. getWalletInfo and consumeReward
        // follow the same rule.
        if (!ProjectLauncher.InstanceHolder.instance.initialized) {
            LuckyCatLog.notInitialized("getTaskReward");
            callback.onFailure(-4, "");
        } else {
            // Runs on TaskPool.executor, so the callback comes from that task, not from the
            // calling thread.
            PrepayRequestTask task = new PrepayRequestTask(prepayInfo, callback);
            TaskPool.executor.submit(task);
        }
    }

    // 钱包查看
    public void getWalletInfo() {
        // ALL asks for balances in every currency in a single request.
        CurrencyType currencyType = CurrencyType.ALL;
        RecordListCallback callback = new RecordListCallback() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                MYSDK.getInstance().getWalletInfoCallback().onFail(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(List<Balance> balanceList) {
                // The list is scanned in full; each GOLD entry triggers one coin report request
                // before the wallet callback runs.
                int size = balanceList.size();
                for (int i = 0; i < size; i++) {
                    Balance balance = balanceList.get(i);
                    int amount = balance.amount;
                    // The match is on the currency's string form, so only a currency that prints
                    // exactly as "GOLD" is reported.
                    if (balance.currency.toString().equals("GOLD")) {
                        String requestCoin = String.valueOf(amount);
                        ApiClient client = ApiClient.getInstance();
                        // Seconds since the epoch as text, e.g. 12345678 ms gives "12345".
                        String timestamp = "" + System.currentTimeMillis() / 1000L;
                        // The coin report goes to the URL that ServerSetting builds from
                        // AppConfig.coinReportUrl, sent by POST.
                        StringRequest request = new StringRequest(ServerSetting.url(AppConfig.coinReportUrl), RequestMethod.POST);
                        // TreeMap keeps keys in sorted order, so SignUtils.sign sees the
                        // parameters in a fixed order.
                        TreeMap map = new TreeMap<>();
                        map.put("game_id", "YOUR_GAME_ID");
                        map.put("channel_id", "YOUR_CHANNEL_ID");
                        map.put("plt", "1");
                        map.put("username", AppConfig.fyUserName);
                        map.put("server_id", "");
                        map.put("role_id", "");
                        map.put("coin", requestCoin);
                        map.put("tm", timestamp);
                        map.put("ver", "v1");
                        // Signed before "sign" is added, so the signature does not cover itself.
                        map.put("sign", SignUtils.sign(map, "YOUR_SIGN_KEY"));
                        // All parameters, including the signature, are attached to the request
                        // body.
                        request.add(map);
                        // Queued on ApiClient with what argument 21 and a ResponseCallback holding
                        // no listener, so this method ignores the report's result.
                        client.add(21, request, new ResponseCallback(client, null));
                    }
                }

                // Called once the report requests have been queued, not when they finish, with the
                // whole list, non-GOLD balances included.
                MYSDK.getInstance().getWalletInfoCallback().onSuccess(balanceList);
            }
        };
        if (!ProjectLauncher.InstanceHolder.instance.initialized) {
            LuckyCatLog.notInitialized("getWalletInfo");
            callback.onFailure(-4, "");
        } else {
            // Runs only once the launcher is initialized; otherwise the -4 failure above is used.
            RewardFetcher task = new RewardFetcher(currencyType, callback);
            TaskPool.executor.submit(task);
        }
    }

    // 拉取提现页面数据
    public void getWithdrawPageData() {
        // Only the failure path is written here; WithdrawTaskFetcher produces the success result.
        SdkWithdrawCallback callback = new SdkWithdrawCallback() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                MYSDK.getInstance().getWithdrawPageModelListCallback().onFail(errorCode, errorMessage);
            }
        };

        // Submitted with no launcher check.
        WithdrawTaskFetcher task = new WithdrawTaskFetcher(callback);
        TaskPool.executor.submit(task);
    }

    // 发放奖励场景获取 requestId
    public void getLuckyCatRequstId() {
        // Success first stores the id, then passes it to the request id callback.
        StringCallback callback = new StringCallback() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                MYSDK.getInstance().getRequestIdCallback().onFail(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(String requestId) {
                // Stored before the callback runs, so the callback can already read mRequestId.
                MYSDK.this.mRequestId = requestId;
                MYSDK.getInstance().getRequestIdCallback().onSuccess(requestId);
            }
        };

        // Submitted with no launcher check; each call starts a fresh request.
        RequestIdTask task = new RequestIdTask(callback);
        TaskPool.executor.submit(task);
    }

    /**
     * Holds the id from the latest successful getLuckyCatRequstId call; null until one succeeds,
     * then overwritten by each later success.
     */
    public String mRequestId;

    // 拉取现金提现任务模型
    public void getWithdrawInfo(String withdrawId) {
        // Only failure is wired here; WithdrawRecordTask produces the success result.
        WithdrawInfoListener callback = new WithdrawInfoListener() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                MYSDK.getInstance().getFoyoWithdrawInfoCallback().onFail(errorCode, errorMessage);
            }
        };

        // withdrawId selects the single take-cash record to fetch.
        WithdrawRecordTask task = new WithdrawRecordTask(withdrawId, callback);
        TaskPool.executor.submit(task);
    }

    /**
     * requestNum and offset are passed unchanged to WithdrawRecordListTask for paging.
     */
    public void getWithdrawInfoList(int requestNum, String offset) {
        WithdrawInfoListListener callback = new WithdrawInfoListListener() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                MYSDK.getInstance().getWithdrawInfoListCallback().onFail(errorCode, errorMessage);
            }
        };

        // Submitted with no launcher check.
        WithdrawRecordListTask task = new WithdrawRecordListTask(requestNum, offset, callback);
        TaskPool.executor.submit(task);
    }

    /**
     * 钱包的收益记录
     */
    public void getProfitInfoList(int requestNum, String offset) {
        // ALL asks for income records of every asset type.
        AssetType assetType = AssetType.ALL;
        ProfitInfoListener callback = new ProfitInfoListener() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                MYSDK.getInstance().getProfitInfoListCallBack().onFail(errorCode, errorMessage);
            }
        };

        // Paging values are passed the same way as in getWithdrawInfoList.
        ProfitInfoFetcher task = new ProfitInfoFetcher(assetType, requestNum, offset, callback);
        TaskPool.executor.submit(task);
    }

    // 展示招财猫信息弹窗
    public void showLuckyCatInfoDialog(Activity activity) {
        // The launcher is given to both the title tap counter and the copy button.
        ProjectLauncher luckyCat = ProjectLauncher.InstanceHolder.instance;
        StringBuilder sb = new StringBuilder();
        sb.append("招财猫").append('\n').append('\n');
        // The did comes from LuckyCatSdk and is shown as returned.
        String did = LuckyCatSdk.Holder.INSTANCE.getDid();
        sb.append("did: " + did).append('\n');
        LuckyCatClient client = LuckyCatClientHolder.Holder.INSTANCE.client;
        // Shows 0 when no client exists; otherwise the client is cast to LuckyCatUserClient to
        // read its userId.
        long uid = client == null ? 0L : ((LuckyCatUserClient) client).userId;
        sb.append("uid: " + uid).append('\n');
        // Fixed text lines appended after the ids.
        sb.append("sdk_version_name: 2.2.2").append('\n');
        sb.append("sdk_version_code: 222001");

        String message = sb.toString();
        // The whole message sits in a custom title view rather than the dialog body.
        TextView titleTextView = new TextView(activity);
        titleTextView.setText(message);
        titleTextView.setPadding(30, 50, 30, 30);
        titleTextView.setGravity(Gravity.CENTER);
        // TitleTapCounter handles taps on the title text.
        titleTextView.setOnClickListener(new TitleTapCounter(luckyCat, activity));
        // The positive button copies the same message text; the negative button has no listener,
        // so it only dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setCustomTitle(titleTextView)
                .setPositiveButton("复制", new CopyClickListener(luckyCat, activity, message))
                .setNegativeButton("取消", null)
                .create()
                .show();
    }

    public void queryTaskReward(String taskCategory, String taskKey, int amount, int maxAmount, String adRit) {
        // The amount here is the base value for the query; the upper limit travels separately.
        Price price = new Price();
        price.amount = amount;
        // Unlike getTaskReward and consumeReward, which always use GOLD, this request uses
        // CurrencyType.ALL and carries the largest amount separately in request.maxAmount.
        price.currency = CurrencyType.ALL;

        // Bundles task, price, upper limit, strategy and ad id for RewardQueryTask.
        OrderRequest request = new OrderRequest(null);
        request.taskCategory = taskCategory;
        request.taskKey = taskKey;
        request.price = price;
        request.maxAmount = maxAmount;
        // The strategy is fixed to "ad_cpm" and sent with the caller's adRit.
        request.strategy = "ad_cpm";
        request.adRit = adRit;
        // Success reports the price the server returns, as an amount and a currency name.
        PriceCallback callback = new PriceCallback() {
            @Override
            public void onSuccess(Price price) {
                // The amount passed on comes from the returned price, not from the amount
                // requested.
                int amount = price.amount;
                String type = price.currency.toString();
                MYSDK.getInstance().getQueryTaskRewardCallback().onSuccess(amount, type);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                MYSDK.getInstance().getQueryTaskRewardCallback().onFail(errorCode, errorMessage);
            }
        };

        // Submitted with no launcher check, unlike getTaskReward and consumeReward.
        RewardQueryTask task = new RewardQueryTask(request, callback);
        TaskPool.executor.submit(task);
    }

    public void consumeReward(int amount, String requestId, String taskKey, String consumeDesc, String taskCategory) {
        // Built in GOLD, the same as getTaskReward.
        Price price = new Price();
        price.amount = amount;
        price.currency = CurrencyType.GOLD;

        // Fills the same fields that getTaskReward puts in its PrepayInfo.
        PaymentInfo paymentInfo = new PaymentInfo(null);
        paymentInfo.price = price;
        paymentInfo.taskKey = taskKey;
        paymentInfo.profitDesc = consumeDesc;
        paymentInfo.requestId = requestId;
        paymentInfo.taskCategory = taskCategory;

        // Both outcomes go to the consume reward callback.
        ConsumeRewardCallback callback = new ConsumeRewardCallback() {
            @Override
            public void onFailure(int code, String errMsg) {
                MYSDK.getInstance().getConsumeRewardCallback().onFail(code, errMsg);
            }

            @Override
            public void onSuccess(String requestId, Price price) {
                // The Price object itself is passed on, unlike getTaskReward, which splits it into
                // amount and currency name.
                MYSDK.getInstance().getConsumeRewardCallback().onSuccess(requestId, price);
            }
        };

        if (!ProjectLauncher.InstanceHolder.instance.initialized) {
            LuckyCatLog.notInitialized("consumeTask");
            callback.onFailure(-4, "");
        } else {
            // Runs only once the launcher is initialized.
            RewardRequestTask task = new RewardRequestTask(paymentInfo, callback);
            TaskPool.executor.submit(task);
        }
    }


    /**
     * 判断是否首次登录；非首次登录时从本地保存的登录结果恢复用户信息
     */
    public void isFirstLogin() {
        // A missing key and a stored empty string both read as "" and count as a first login.
        String adLoginResult = PreferenceManager.getDefaultSharedPreferences(MYApplication.sContext)
                .getString("login_result", "");
        // The first-login callback is told the result before any parsing begins.
        if (TextUtils.isEmpty(adLoginResult)) {
            // 第一次
            getInstance().getFirstLoginCallback().onSuccess(true);
        } else {
            // 非第一次
            getInstance().getFirstLoginCallback().onSuccess(false);

            // onSuccess(false) has already been sent, so a parse failure below also calls onFail,
            // giving the callback two results.
            try {
                JSONObject jsonObject = new JSONObject(adLoginResult);
                String userId = jsonObject.optString("userId");
                String userName = jsonObject.optString("userName");
                String avatarUrl = jsonObject.optString("avatarUrl");

                // The user is rebuilt from the stored JSON fields.
                LoginUser loginResult = new LoginUser();
                // userId is stored as text and parsed to a long.
                loginResult.userId = Long.parseLong(userId);
                loginResult.userName = userName;
                loginResult.avatarUrl = avatarUrl;

                // Read with optString, so a missing key gives "" and takes the login branch.
                String fyUserName = jsonObject.optString("fyUserName");
                // With no stored fyUserName, the restored user goes to ApiClient.login. Otherwise
                // the stored name is reused. getWalletInfo later sends AppConfig.fyUserName as
                // "username".
                if (TextUtils.isEmpty(fyUserName)) {
                    // 说明本地没有保存登录信息，请求登录接口
                    ApiClient.getInstance().login(loginResult);
                } else {
                    // Reused directly, so no login request is sent for this case.
                    AppConfig.fyUserName = fyUserName;
                }
            } catch (JSONException e) {
                // Only JSON parse errors are caught here, and they are reported with code -2.
                e.printStackTrace();
                getInstance().getFirstLoginCallback().onFail(-2, "parse local login result error");
            }
        }
    }

    public boolean isLuckyCatWake() {
        // Stays false unless the launcher is initialized and the client reports awake.
        boolean result = false;
        if (ProjectLauncher.InstanceHolder.instance.initialized) {
            LuckyCatClient client = LuckyCatClientHolder.Holder.INSTANCE.client;
            // A null client counts as not awake, and so does an uninitialized launcher. isLuckyCatSleep
            // is the exact negation, so it is also true in both of those cases.
            if (client == null ? false : ((LuckyCatUserClient) client).awake) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Defined as the exact negation of isLuckyCatWake.
     */
    public boolean isLuckyCatSleep() {
        return !isLuckyCatWake();
    }

    /**
     * The delay is in milliseconds, as Handler.postDelayed takes it.
     */
    public void runOnMainThread(Runnable task, long delay) {
        // mainHandler is public and not final; if it is set to null, the task is dropped without
        // notice.
        if (mainHandler != null) {
            mainHandler.postDelayed(task, delay);
        }
    }

    /**
     * Posts with no delay; the task still runs later on the main looper, not inline, even when
     * called from the main thread.
     */
    public void runOnMainThread(Runnable task) {
        if (mainHandler != null) {
            mainHandler.post(task);
        }
    }
}
