/*
 * Sets up the app's networking and SDK singletons in onCreate, in a fixed order: first the NoHttp
 * client, then the LuckyCatSdk stack, then the ad SDK login session. The application context is
 * also published in the static sContext. The LuckyCat stage wires shared config objects into
 * several holder singletons and reports a progress marker after each stage. It catches every
 * Throwable, so its failure is reported rather than fatal. The ad stage, by contrast, throws on
 * invalid settings and so stops startup.
 */
package com.zalleren.tiktok.ui;

import android.app.Application;
import android.content.Context;

import com.yanzhenjie.nohttp.InitializationConfig;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.URLConnectionNetworkExecutor;
import com.yanzhenjie.nohttp.cookie.DBCookieStore;
import com.yanzhenjie.nohttp.ssl.SSLUtils;

import app.result.LoginSession;
import app.task.SdkOptions;
import vendor.adsdk.common.text.util.StringUtils;
import vendor.network.provider.HeaderSupplier;
import vendor.network.provider.NetClient;
import vendor.network.provider.ParamSupplier;
import vendor.network.provider.ResponseHandler;
import app.core.AppCallbacks;
import vendor.platform.share.wx.service.impl.WxConfig;
import vendor.platform.share.wx.service.impl.WxService;
import app.net.request2.RequestConfig;

import ads.core.ServiceFactory;
import vendor.luckycat.sdk.core.init.ServiceRegistry;
import vendor.luckycat.sdk.core.init.ProjectInitCallback;
import ads.core.HostProvider;
import ads.core.ProjectLauncher;
import ads.core.NetworkConfig;
import ads.core.JsonUploader;
import vendor.luckycat.sdk.core.init.PolarisLauncher;
import vendor.luckycat.sdk.core.init.NetworkBootstrap;
import ads.core.CommonUtils;
import vendor.luckycat.sdk.core.init.ServiceProviders;
import ads.core.Defaults;
import vendor.luckycat.sdk.core.init.JsonStore;
import vendor.luckycat.sdk.core.init.SecurityManager;
import ads.core.SdkInitializer;
import vendor.luckycat.sdk.core.init.LuckyCatSdk;
import vendor.luckycat.sdk.core.init.NetworkSettings;
import vendor.luckycat.sdk.core.init.AppService;
import vendor.luckycat.sdk.core.init.StatusMonitorTask;
import vendor.luckycat.sdk.core.init.NetworkService;
import vendor.luckycat.sdk.core.init.StatusMonitor;
import vendor.luckycat.sdk.core.init.RequestInterceptor;

import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class MYApplication extends Application {
    /**
     * Set at the start of onCreate, so any read before the Application is created sees null.
     */
    public static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
        /**NoHttp.初始化 */
        initNoHttp();
        /**LuckyCatSDK 初始化 */
        initLuckyCatSDK();
        //广告 SDK 初始化
        initAdSDK();
    }

    /**
     * Fills an options builder with fixed values, checks them, and passes the result to
     * LoginSession.init together with the application context.
     */
    private void initAdSDK() {
        SdkOptions.Builder builder = new SdkOptions.Builder();
        //设置toutiao应用的appid
        String appId = "trIsD0A4ju4CKixj3L9+XjNd9aJ8cBYAsMsuLEQ8gbB8SD1W55VGUyhH5scFAEYp76pvWihhzqd6Wzxqy718XT9Y5L18OE0+oeQ/FXBX/7AnHWcYttQUAHAYpZMNQjkd7+2h+SoDawY=";
        // Each value is checked once as it is set and again before the options are built. An empty
        // value throws out of onCreate, which crashes the process.
        if (StringUtils.isEmpty(appId)) {
            throw new NullPointerException("appID is null or is empty ");
        }
        builder.appId = appId;

        builder.loginMode = 1;
        String channel = "jrtt";
        if (StringUtils.isEmpty(channel)) {
            throw new NullPointerException("channel is null or is empty ");
        }
        builder.channel = channel;
        builder.supportLogin = true;
        String appName = "填词小状元_安卓";
        if (StringUtils.isEmpty(appName)) {
            throw new NullPointerException("appName is null or is empty ");
        }
        builder.appName = appName;
        if (StringUtils.isEmpty(builder.appId)) {
            throw new IllegalStateException("appID == null");
        }
        if (StringUtils.isEmpty(builder.channel)) {
            throw new IllegalStateException("mChannel == null");
        }
        if (StringUtils.isEmpty(builder.appName)) {
            throw new IllegalStateException("mAppName == null");
        }
        int loginMode = builder.loginMode;
        // The allowed modes are -1, 1 and 2; the value set above is 1, so this check passes.
        if (loginMode != -1 && loginMode != 1 && loginMode != 2) {
            throw new IllegalStateException("login_mode must be set to LoginMode.LOGIN_NORMAL or LoginMode.NO_USE_LOGIN or LoginMode.LOGIN_NORMAL");
        }
        SdkOptions options = new SdkOptions(builder, null);
        Context context = getApplicationContext();
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        LoginSession.init(context, options);
    }

    /**
     * LuckyCatSDK 初始化
     */
    private void initLuckyCatSDK() {
        // The network pieces are created once here, and the same objects are copied into
        // LuckyCatSdk below, so both hold identical references.
        RequestConfig cfg = new RequestConfig(null);
        cfg.client = new NetClient();
        cfg.headers = new HeaderSupplier();
        cfg.params = new ParamSupplier();
        cfg.handler = new ResponseHandler();
        cfg.secure = false;
        cfg.debug = false;
        cfg.retry = false;
        // All steps run inside one try. A failure at any stage skips the rest, including the
        // status timer, and is only reported.
        try {
            ProjectLauncher launcher = ProjectLauncher.InstanceHolder.instance;
            launcher.application = this;
            launcher.context = getApplicationContext();
            LuckyCatSdk luckyCatSdk = LuckyCatSdk.Holder.INSTANCE;
            luckyCatSdk.application = this;
            luckyCatSdk.context = getApplicationContext();
            luckyCatSdk.settings = new NetworkSettings();
            luckyCatSdk.client = cfg.client;
            luckyCatSdk.headers = cfg.headers;
            luckyCatSdk.handler = cfg.handler;
            luckyCatSdk.params = cfg.params;
            luckyCatSdk.secure = cfg.secure;
            luckyCatSdk.debug = cfg.debug;
            luckyCatSdk.retry = cfg.retry;
            // reportInit is called with a stage label as the steps proceed, so the last label
            // reported shows how far initialization got.
            CommonUtils.reportInit("start");
            SdkInitializer.init(launcher.application);
            CommonUtils.reportInit("ttnet");
            SecurityManager.Holder.INSTANCE.init();
            CommonUtils.reportInit("security");
            CommonUtils.reportInit("share");
            ServiceFactory.addGlobalInterceptor(new RequestInterceptor());
            StringUtils.hostProvider = new HostProvider();
            // Depends on the context that was assigned to LuckyCatSdk at the top of this try.
            ServiceRegistry.register(AppService.class, ServiceProviders.create(LuckyCatSdk.Holder.INSTANCE.context));
            ArrayList<String> hosts = new ArrayList<>();
            hosts.add("toutiao.com");
            hosts.add("snssdk.com");
            NetworkConfig networkConfig = new NetworkConfig();
            // 600000 ms is ten minutes.
            networkConfig.cacheDuration = 600000L;
            networkConfig.enabled = true;
            // The list was filled with two hosts just above, so the addAll always runs.
            if (hosts.size() != 0) {
                networkConfig.hosts.addAll(hosts);
            }
            NetworkBootstrap.init(launcher.context, networkConfig);
            Context context = launcher.context;
            WxConfig[] wxConfigs = new WxConfig[1];
            LuckyCatSdk currentSdk = LuckyCatSdk.Holder.INSTANCE;
            ResponseHandler handler = currentSdk.handler;
            String deviceId = "";
            String wxAppId;
            // 只有设置了 handler 时才使用微信 appid
            if (handler != null) {
                wxAppId = "YOUR_WECHAT_APP_ID";
            } else {
                wxAppId = "";
            }
            wxConfigs[0] = new WxConfig(wxAppId);
            ServiceRegistry.context = context;
            // ServiceRegistry.context is assigned first, so it is already in place when each
            // service registers. Each config produces one WxService registration.
            for (WxConfig wxConfig : wxConfigs) {
                ServiceRegistry.register(NetworkService.class, new WxService(context, wxConfig.appId));
            }
            StringUtils.initCallback = new ProjectInitCallback(launcher);
            CommonUtils.reportInit("account");
            JsonStore jsonStore = new JsonStore();
            Defaults defaults = new Defaults();
            Application application = launcher.application;
            PolarisLauncher polarisLauncher = PolarisLauncher.Holder.INSTANCE;
            // initialized becomes true before pending is checked. The inner branch therefore never
            // sets pending, and any pending flag is cleared.
            polarisLauncher.initialized = true;
            polarisLauncher.application = application;
            polarisLauncher.context = application.getApplicationContext();
            JsonUploader jsonUploader = JsonUploader.InstanceHolder.instance;
            jsonUploader.application = application;
            jsonUploader.context = application.getApplicationContext();
            jsonUploader.store = jsonStore;
            jsonUploader.logger = defaults;
            jsonUploader.enabled = false;
            if (polarisLauncher.pending) {
                if (!polarisLauncher.initialized) {
                    polarisLauncher.pending = true;
                }
                polarisLauncher.pending = false;
            }
            CommonUtils.reportInit("polaris");
            StatusMonitor statusMonitor = StatusMonitor.Holder.INSTANCE;
            // A java.util.Timer runs its tasks on its own background thread. The task is stored on
            // statusMonitor before scheduling, so it stays reachable through the monitor.
            statusMonitor.timer = new Timer();
            StatusMonitorTask task = new StatusMonitorTask(statusMonitor);
            statusMonitor.task = task;
            // 每 100 毫秒执行一次状态检查
            statusMonitor.timer.schedule(task, 0L, 100L);
            launcher.initialized = true;
            // deviceId stays empty unless headers is set. Here headers came from cfg.headers,
            // which is non-null, so AppCallbacks supplies the id.
            String userId = LuckyCatSdk.Holder.INSTANCE.getUserId();
            if (LuckyCatSdk.Holder.INSTANCE.headers != null) {
                deviceId = AppCallbacks.getDeviceId();
            }
            // initialized was set to true a few lines above, so start is called with the user and
            // device ids.
            if (launcher.initialized) {
                StatusMonitor.Holder.INSTANCE.start(userId, deviceId);
            }
            CommonUtils.reportInit("end");
        } catch (Throwable e) {
            //这里返回的错误信息
            String error = e.toString();
            // The error text is wrapped as {"error": "..."} and reported under a fixed event name
            // instead of being rethrown, so the app keeps running without this SDK.
            JSONObject object = new JSONObject();
            try {
                object.put("error", error);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            LuckyCatSdk.Holder.INSTANCE.report("luckycat_sdk_init_error", object);
        }
    }

    /**
     * Configures the global NoHttp client: 15 * 1000 ms gives 15 seconds for both the connect and
     * the read limit. Cookies are kept in a database-backed store, and failed requests retry 3
     * times. onCreate calls this before the other two setups.
     */
    private void initNoHttp() {
        /*
           初始化 Nohttp网络请求
         */
        NoHttp.initialize(InitializationConfig.newBuilder(this)
                // 设置全局连接超时时间，单位毫秒
                .connectionTimeout(15 * 1000)
                // 设置全局服务器响应超时时间，单位毫秒
                .readTimeout(15 * 1000)
                .cookieStore(new DBCookieStore(this).setEnable(true))
                .networkExecutor(new URLConnectionNetworkExecutor())
                .sslSocketFactory(SSLUtils.defaultSSLSocketFactory())
                .retry(3)
                .build());
        // Debug logging is off; the tag set below labels any log lines NoHttp still writes.
        Logger.setDebug(false);
        // Log信息TAG。
        Logger.setTag("MYSDK");
    }
}
