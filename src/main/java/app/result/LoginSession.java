package app.result;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;

import com.bytedance.sdk.open.aweme.TikTokOpenApiFactory;
import com.bytedance.sdk.open.aweme.TikTokOpenConfig;
import com.ss.union.login.sdk.activity.MobileActivity;

import app.AppGlobals;
import base.common.lib.core.app.ActivityStack;
import app.ad.core.AdAppBase;
import app.ad.core.AppContextProvider;
import app.ad.core.LoginAppData;
import app.log.LogUtils;
import app.core.AppCallbacks;
import app.core.CallbackConfig;
import app.device.CpuInfo;
import app.download.model.AppLogManager;
import app.download.net.HttpClient;
import app.download.net.KeyValuePair;
import app.login.share.EventLogger;
import app.login.sms.BaseFragment;
import app.net.request.RequestFactory;
import app.net.service.ServiceKey;
import vendor.luckycat.sdk.core.init.ServiceRegistry;
import app.task.SdkOptions;
import common.util.SdkUtils;
import app.webview.dialog.WebErrors;
import ad.event.reporter.EventReporter;
import ad.event.reporter.EventReporterHolder;
import zenvario.timer.ZenvaRioManager;
import device.network.WeakListenerSet;
import device.network.MessageHandler;
import device.network.NetworkUtils;
import ads.core.UrlBuilder;
import game.sdk.api.ApiEndpoints;
import game.sdk.api.ApiException;
import game.sdk.api.callback.PayListener;
import game.sdk.api.callback.LoginCallback;
import game.sdk.api.callback.RealNameResultCallback;
import game.sdk.api.callback.PayCheckCallback;
import game.sdk.api.callback.PopupListener;
import game.sdk.api.login.LoginApi;
import app.login.model.Announce;
import app.login.model.LocalAccount;
import app.login.model.UserInfo;
import game.sdk.api.model.AutoLoginResult;
import game.sdk.api.model.VisitorLoginResult;
import share.callback.ShareCallback;
import share.callback.ShareListener;
import verifycode.ui.SplashToast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号服务
 */
public class LoginSession extends AdAppBase implements MessageHandler.HandlerCallback {

    /**
     * Set once by init and kept for the process; getInstance throws until init has run.
     */
    @SuppressLint("CI_StaticFieldLeak")
    public static LoginSession instance;
    public MessageHandler handler = new MessageHandler(this);
    public PayListener payListener;
    public LoginCallback loginListener;
    public PopupListener switchAccountListener;
    public ShareListener recordShareListener;
    public ShareCallback videoShareCallback;
    public RealNameResultCallback realNameCallback;
    public WeakReference<Activity> activityRef;
    /**
     * Written by onOpenIdChanged and read in handleMessage. It only flips from false to true, and
     * that flip makes onOpenIdChanged ignore later calls.
     */
    public volatile boolean initSuccess = false;

    public LoginSession(Context context, SdkOptions options) {
        super(context, options);
        StatsConfig.getInstance(context, prefs);
    }

    /**
     * Logs only in debug mode. Callers pass 1 for a finished login and 0 for a failed one.
     */
    public final void reportEvent(String type, int result) {
        if (debugMode) {
            HashMap<String, Object> params = new HashMap<>(1);
            params.put("status", result);
            EventLogger.logDebugEvent("account", type, params);
        }
    }

    /**
     * Dispatches on msg.what. -1001 starts login, -1000 retries -1001 later, -1002 opens the cash
     * desk, -1003 parses an order check, 11 is a login failure and 10 a login success.
     */
    @Override
    public void handleMessage(Message msg) {
        LogUtils.d("fun_account 账号", "handleMsg() msg.what:"+msg.what+",msg.obj:"+msg.obj);
        switch (msg.what) {
            case -1001: {
                // Drops any queued -1001 so a retry and the one sent from onOpenIdChanged cannot
                // both start a login.
                handler.removeMessages(-1001);
                // With no activity or no listener there is nobody to show or report to, so the
                // message is dropped without a callback.
                if (activityRef == null || activityRef.get() == null || loginListener == null) {
                    return;
                }
                // Login needs both a finished init and a device id. Without them the listener gets
                // failure -25.
                if (!initSuccess || SdkUtils.isEmpty(AppCallbacks.getDeviceId())) {
                    if (LoginAppData.getInstance().showErrorToast) {
                        BaseFragment.showErrorMessage(activityRef.get(), -25, "获取初始化信息失败,请稍后重试");
                    }
                    showError(-25, "获取初始化信息失败,请稍后重试");
                    return;
                }

                LogUtils.d("fun_account 账号", "did get suc, go login");
                // A loginMode of 1 means silent mode, where no login screen is shown unless the
                // stored token is rejected.
                boolean silentMode = LoginAppData.getInstance().loginMode == 1;
                Activity activity = activityRef.get();
                if (silentMode) {// 静默登陆
                    if (activity == null) {
                        return;
                    }
                    if (LoginAppData.getInstance().loggedIn) {
                        LogUtils.d("fun_account 账号", "slient mode Local Auto Login");
                        autoLogin(activity, LoginAppData.getInstance().token, LoginAppData.getInstance().loginType, AppCallbacks.getDeviceId());
                        return;
                    }
                    // Null means no visitor account was ever stored, so a fresh guest login is
                    // started.
                    LocalAccount visitorAccount = LoginAppData.getInstance().readVisitorAccount(activity);
                    if (visitorAccount == null) { //未曾游客登录
                        LogUtils.d("fun_account 账号", "slient mode Visitor Login");
                        LoginApi.guestLogin(activity.getApplicationContext(), handler);
                    } else { //找到SD卡的游客账号
                        LogUtils.d("fun_account 账号", "slient mode SD Auto Login");
                        autoLogin(activity, visitorAccount.user.openId, LoginAppData.getInstance().loginType, AppCallbacks.getDeviceId());
                    }
                } else { // 非静默登陆
                    if (LoginAppData.getInstance().loggedIn) {
                        if (initSuccess) {
                            LogUtils.d("fun_account 账号", "pop mode Auto Login");
                            autoLogin(activity, LoginAppData.getInstance().token, LoginAppData.getInstance().loginType, AppCallbacks.getDeviceId());
                        } else {
                            handler.sendEmptyMessage(-1000);
                            LogUtils.d("fun_account 账号", "send wait did callback msg");
                        }
                    } else { //尝试手动登录
                        LogUtils.d("fun_account 账号", "pop mode Select login");
                        MobileActivity.startLogin(activityRef.get(), 9);
                    }
                }
                break;
            }
            case -1000: {
                // Retries -1001 after 1500 ms. The -1001 handler first removes any duplicates
                // still queued.
                handler.sendMessageDelayed(Message.obtain(handler, -1001), 1500);
                break;
            }
            case -1002: { //支付flow埋点
                EventLogger.logEvent("Light_GAME", "create_order_result", "client_create_order_result", "success", 0);
                PayMessage payMessage = (PayMessage) msg.obj;
                if (payMessage == null) {
                    return;
                }
                // Keeps the activity only weakly. payListener can be null if the sender's listener
                // was already collected.
                activityRef = new WeakReference<>(payMessage.activityRef.get());
                payListener = payMessage.payListenerRef.get();
                MobileActivity.startCashDesk(activityRef.get(), payMessage.url, payMessage.orderNo, payMessage.refer);
                break;
            }
            case -1003: { //服务端订单解析
                PayCheckMessage payCheckMessage = (PayCheckMessage) msg.obj;
                if (payCheckMessage == null) {
                    return;
                }
                PayCheckCallback listener = payCheckMessage.listener;
                String orderString = payCheckMessage.json;
                try {
                    JSONObject orderObject = new JSONObject(orderString);
                    String message = orderObject.optString("message");
                    // A missing "data" object throws, so the listener gets -1 even when message is
                    // "success".
                    JSONObject data = orderObject.getJSONObject("data");
                    if ("success".equals(message)) {
                        if (listener != null) {
                            // onError also carries the good outcome: code 0 means the user can
                            // pay, -1 means not.
                            if (data.optBoolean("can_be_paid", false)) {
                                listener.onError(0, "当前用户可支付");
                            } else {
                                listener.onError(-1, "服务端错误,请稍后重试");
                            }
                        }
                    } else {
                        if (listener != null) {
                            // A missing error_code yields 0, the same code used above for a
                            // payable user.
                            listener.onError(data.optInt("error_code"), data.optString("error_msg"));
                        }
                    }
                } catch (JSONException e) {
                    if (listener != null) {
                        listener.onError(-1, "解析服务端响应结果异常,请稍后重试");
                        Log.getStackTraceString(e);
                    }
                }
                break;
            }
            case 11: {
                String msgInfo;
                int errno = -1;
                if (msg.obj instanceof AutoLoginResult) {
                    AutoLoginResult autoLoginResult = (AutoLoginResult) msg.obj;
                    errno = autoLoginResult.code;
                    msgInfo = autoLoginResult.message;
                    LogUtils.d("fun_account 账号", "handleMsg() auto login fail code:" + errno + ",msg:" + msgInfo);

                // These three codes count as a rejected token. The stored login is wiped and the
                // login picker is opened.
                if (errno == 10000 || errno == 10001 || errno == 10010) {
                    if (LoginAppData.getInstance().showErrorToast) {
                        BaseFragment.showErrorMessage(activityRef.get(), errno, msgInfo);
                    }
                    // Only when there is no loginInfo, the stored visitor account is marked
                    // invalid and saved back.
                    if (LoginAppData.getInstance().loginInfo == null) {
                        LocalAccount localAccount = LoginAppData.getInstance().readVisitorAccount(activityRef.get());
                        if (localAccount != null) {
                            localAccount.tokenValid = false;
                            LoginAppData.getInstance().writeVisitorAccount(activityRef.get(), localAccount);
                        }
                    }
                    // Clearing loggedIn and the ids means the next -1001 takes the guest or manual
                    // path instead of auto login.
                    LoginAppData loginAppData = LoginAppData.getInstance();
                    loginAppData.loggedIn = false;
                    loginAppData.token = "";
                    loginAppData.loginType = "";
                    loginAppData.loginInfo = null;
                    loginAppData.saveLoginInfo(null);
                    loginAppData.openId = "";
                    MobileActivity.startLogin(activityRef.get(), 9);
                    LogUtils.d("fun_account 账号", "handleMsg() auto login fail ,token invalid and go to pop login");
                } else {
                    if (LoginAppData.getInstance().showErrorToast) {
                        BaseFragment.showErrorMessage(activityRef.get(), errno, msgInfo);
                    }
                    showError(errno, msgInfo);
                }
                // Logged for every auto login failure, whichever branch ran above.
                EventLogger.logEvent("Light_GAME", "login_fail", BaseFragment.mapLoginTypeToAuth(autoLoginResult.loginType), "auto", autoLoginResult.code, 6L, autoLoginResult.logId);
                } else if (msg.obj instanceof VisitorLoginResult) {
                    VisitorLoginResult visitorLoginResult = (VisitorLoginResult) msg.obj;
                    errno = visitorLoginResult.code;
                    EventLogger.logEvent("Light_GAME", "login_fail", BaseFragment.mapLoginTypeToAuth(visitorLoginResult.userInfo != null ? visitorLoginResult.userInfo.loginType : "") , "auto", errno, 0L, visitorLoginResult.logId, null);
                    // On 50000 only the real-name failure is shown. showError is skipped, so
                    // loginListener stays set.
                    if (errno == 50000) {
                        ZenvaRioManager.getInstance().showRealNameFailure(activityRef.get());
                        return;
                    }
                    msgInfo = ((VisitorLoginResult) msg.obj).message;
                    LogUtils.d("fun_account 账号", "handleMsg() visitor login fail code:" + errno + ",msg:" + msgInfo);
                    if (LoginAppData.getInstance().showErrorToast) {
                        BaseFragment.showErrorMessage(activityRef.get(), errno, msgInfo);
                    }
                    showError(errno, msgInfo);
                }
                break;
            }
            case 10: {
                UserInfo userInfo = null;
                if (msg.obj instanceof AutoLoginResult) {
                    AutoLoginResult result = (AutoLoginResult) msg.obj;
                    EventLogger.logEvent("Light_GAME", "login_success", BaseFragment.mapLoginTypeToAuth(result.loginType), "auto", 0);
                    userInfo = result.userInfo;
                } else if (msg.obj instanceof VisitorLoginResult) {
                    userInfo = ((VisitorLoginResult) msg.obj).userInfo;
                }

                // 账号信息保存
                LoginAppData.getInstance().updateLoginInfo(userInfo, true);
                // A true return means the real-name check took over. The success callback runs
                // here only when it returns false.
                if (!ZenvaRioManager.getInstance().tryStartRealNameCheck(activityRef.get(), userInfo, null, true)) {
                    loginSuccess2(activityRef.get(), userInfo);
                }
                break;
            }
        }
    }

    /**
     * Throws IllegalArgumentException, not IllegalStateException, when init has not run.
     */
    public static LoginSession getInstance() {
        if (instance == null) {
            throw new IllegalArgumentException("GameSdk not init");
        }
        return instance;
    }

    /**
     * Creates the instance once. Repeated calls keep that instance but rerun the setup below with
     * the new options and context.
     */
    public static void init(Context context, SdkOptions options) {
        boolean mainProc = true;
        if (null == instance) {
            synchronized (LoginSession.class) {
                if (null == instance) {
                    instance = new LoginSession(context, options);
                }
            }
        }
        AdAppBase config = instance;

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null) {
                config.versionName = packageInfo.versionName;
                config.versionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Fallback version used when the own package cannot be found.
            config.versionName = "-1";
            config.versionCode = 1;
        }
        // 判断当前处理哪个进程, 默认走初始化流程
        String processName = SdkUtils.processName;
        if (SdkUtils.isEmpty(processName)) {
            processName = null;
            // Any failure in the scan leaves processName null, and null counts as the main
            // process.
            try {
                int myPid = android.os.Process.myPid();
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                for (ActivityManager.RunningAppProcessInfo info : activityManager.getRunningAppProcesses()) {
                    if (info.pid == myPid) {
                        processName = info.processName;
                        SdkUtils.processName = processName;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Only a name ending in ":push" skips the main-process setup.
        if (processName != null && processName.endsWith(":push")) {
            mainProc = false;
        }
        if (mainProc) {
             // Each main-process init replaces LoginAppData.sInstance, dropping any state the
             // previous one held.
             LoginAppData.sInstance = new LoginAppData(config, config.loginMode);
            WeakListenerSet registry = LoginAppData.getInstance().listeners;
            registry.entries.put(config, registry.defaultEntry);
            LoginAppData.getInstance().showErrorToast = config.showErrorToast;
            EventReporter.localAppId = config.localAppId;
            EventReporter.onlineAppId = config.appIdValue;
            EventReporter.channel = config.channel;
            SdkUtils.appBase = config;
            LoginAppData loginAppData = LoginAppData.getInstance();
            if (loginAppData != null) {
                AppLogManager.udidListener = new WeakReference<>(loginAppData);
            }
            WebErrors.appContext = context.getApplicationContext();
            ActivityStack.register((Application) context.getApplicationContext());
            NetworkUtils.config = config;
              // tryInit runs last, after the static fields above that point to config have been
              // set.
              config.tryInit(context);
        }
        // Each SDK setup has its own try, so one failing does not stop the others.
        try {
            TikTokOpenApiFactory.init(new TikTokOpenConfig(config.dyAppId));
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
        try {
            CallbackConfig callbackConfig = new CallbackConfig(config.apAppId, config.channel);
            callbackConfig.sticky = options.sticky;
            AppCallbacks.register(config.appContext, callbackConfig);
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
        try {
            config.initTTSdk(options);
            AppGlobals.contextProvider = new AppContextProvider(config);
            ServiceKey key = RequestFactory.create(((AppContextProvider) AppGlobals.contextProvider).getContext());
            ServiceRegistry.register(ServiceKey.class, key);
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
    }

    /**
     * Returns the same list when empty, otherwise a new filtered list. Update announcements need
     * write-storage permission, and never-shown ones are always kept. Frequency 1 allows once per
     * calendar day, 2 never again, and any other value every two hours. Example: frequency 3 shown
     * 3 hours ago gives 10800000 > 7200000, so it is kept.
     */
    public static ArrayList filterAnnounces(LoginSession session, ArrayList list) {
        if (!list.isEmpty()) {
            ArrayList filtered = new ArrayList<>();
            for (Announce announce : (ArrayList<Announce>) list) {
                // Keyed by the announce id as a string. A value of 0 or less means never shown.
                long lastShown = EventReporterHolder.getInstance(session.appContext).getLong("" + announce.id);
                boolean canWrite = SdkUtils.hasPermission(session.appContext, "android.permission.WRITE_EXTERNAL_STORAGE");
                if (!canWrite && announce.type == Announce.AnnounceType.UPDATE_VERSION.code) {
                    continue;
                }
                if (lastShown <= 0L) {
                    filtered.add(announce);
                    continue;
                }
                long now = System.currentTimeMillis();
                int frequency = announce.frequency;
                if (frequency != 1) {
                    // 2: never shown again, otherwise at most every two hours
                    if (frequency != 2 && now - lastShown > 7200000L) {
                        filtered.add(announce);
                    }
                    continue;
                }
                // 1: at most once a day
                if (!DateUtils.isToday(lastShown)) {
                    filtered.add(announce);
                }
            }
            list = filtered;
        }
        return list;
    }

    /**
     * Runs its body only the first time. initSuccess is set before -1001 is sent so the handler
     * sees init as done. The three requests below are independent; one failing does not stop the
     * rest.
     */
    @Override
    public void onOpenIdChanged(String openId) {
        if (this.initSuccess) {
            return;
        }
        super.onOpenIdChanged(openId);
        this.initSuccess = true;
        this.handler.sendEmptyMessage(-1001);
        LogUtils.d("fun_cross_promotion 交叉推广", "getCrossPromotionInfo()");
        UrlBuilder crossPromotionUrl = new UrlBuilder(ApiEndpoints.CROSS_RECOMMEND);
        try {
            String url = crossPromotionUrl.toString();
            CrossPromotionCallback callback = new CrossPromotionCallback(this);
            HttpClient.instance.request(url, null, callback);
        } catch (Exception e) {
            LogUtils.d("fun_cross_promotion 交叉推广", "getCrossPromotionInfo() Exception: " + e.getMessage());
        }
        try {
            UrlBuilder noticesUrl = new UrlBuilder(ApiEndpoints.NOTICES);
            String url = noticesUrl.toString();
            NoticesCallback callback = new NoticesCallback(this);
            HttpClient.instance.request(url, null, callback);
        } catch (Exception e) {
        }
        try {
            UrlBuilder configUrl = new UrlBuilder(ApiEndpoints.CONFIG);
            ArrayList<KeyValuePair> params = new ArrayList<>();
            int cpuFreq = CpuInfo.getCpuFreq() / 1000;
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(memoryInfo);
            // 1048576 is 1024 * 1024, so memTotal is in MiB. For example, 4294967296 bytes gives
            // 4096.
            long memTotal = memoryInfo.totalMem / 1048576;
            params.add(new KeyValuePair("sup_record_screen", "1"));
            params.add(new KeyValuePair("ram_mem", memTotal + ""));
            params.add(new KeyValuePair("cpu_freq", cpuFreq + ""));
            params.add(new KeyValuePair("appID", localAppId));

            String url = configUrl.toString();
            EventLogger.logDebugEvent("smart_edit", "request", null);
            ConfigCallback callback = new ConfigCallback(this);
            HttpClient.instance.request(url, params, callback);
        } catch (Exception e) {
        }

    }

    /**
     * openId is the login token, loginType the stored login type and deviceId the device id, which
     * the request sends as device_id.
     */
    public final void autoLogin(Activity activity, String openId, String loginType, String deviceId) {
        EventLogger.logEvent("Light_GAME", "auto_login", BaseFragment.mapLoginTypeToAuth(loginType));
        LoginApi.tokenLogin(activity.getApplicationContext(), handler, openId, deviceId, loginType);
    }

    /**
     * Does nothing without an activity. The listener is called at most once and then cleared, so a
     * later success or failure reaches nobody.
     */
    public final void loginSuccess2(Activity activity, UserInfo userInfo) {
        if (activity == null) {
            return;
        }
        if (loginListener != null && userInfo != null) {
            new SplashToast(activity);
            EventLogger.logEvent("Light_GAME", "show_login_tips", "welcome_tips");
            LoginAppData.getInstance().updateLoginInfo(userInfo, true);
            loginListener.onSuccess(userInfo);
            loginListener = null;
        }
        reportEvent("login_result", 1);

        LogUtils.d("fun_account 账号", "loginSuccess(), user:" + (userInfo != null ? userInfo.userName + ":" + userInfo.loginType : ""));

    }

    /**
     * Notifies and clears the listener at most once. The anti-addiction countdown is cancelled
     * even when no listener is set.
     */
    public final void showError(int errno, String msg) {
        LoginCallback loginListener = this.loginListener;
        if (loginListener != null) {
            loginListener.onFailure(new ApiException(errno, msg));
            this.loginListener = null;
        }

        LogUtils.d("fun_account 账号", "onLoginFail(), errno:" + errno + ",msg:" + msg);
        ZenvaRioManager.getInstance().countdown.cancelTimers();
        reportEvent("login_result", 0);
    }


    /**
     * Payload for message -1003: the server reply and who receives the result.
     */
    public static final class PayCheckMessage {

        public PayCheckCallback listener;

        public String json;
    }

    /**
     * Payload for message -1002. Both references are weak, so either may be cleared before the
     * handler runs.
     */
    public static final class PayMessage {

        public WeakReference<PayListener> payListenerRef;

        public WeakReference<Activity> activityRef;

        /** The cash-desk page, the order's number and the site the WeChat page is loaded for. */
        public String orderNo;

        public String refer;

        public String url;
    }
}
