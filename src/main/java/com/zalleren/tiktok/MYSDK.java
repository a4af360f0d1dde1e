package com.zalleren.tiktok;

import android.app.Activity;
import android.app.AlertDialog;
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

import net.melsatia.b_2;
import net.melsatia.d_2;
import net.melsatia.i;
import net.melsatia.j;
import net.welrolor.a_2;
import net.welrolor.c_2;
import net.welrolor.e_2;
import net.welrolor.g;
import net.welrolor.h;
import net.welrolor.k;
import ads.core.cb;
import ads.core.de;
import ads.core.ee;
import ads.core.fd;
import ads.core.fe;
import ads.core.he;
import ads.core.ie;
import ads.core.j9;
import ads.core.je;
import ads.core.k1;
import ads.core.ke;
import ads.core.le;
import ads.core.me;
import ads.core.ne;
import ads.core.oe;
import ads.core.pe;
import ads.core.qe;
import ads.core.r8;
import ads.core.re;
import ads.core.sd;
import ads.core.ud;
import ads.core.ue;
import ads.core.vd;
import ads.core.wd;
import ads.core.xd;
import ads.core.za;
import ads.core.zd;

import game.sdk.core.DownloadCallback;
import game.sdk.core.VideoAdCallbackHolder;
import game.sdk.core.config.AppConfig;
import game.sdk.core.net.ClientRequestCallback;
import game.sdk.core.net.NetworkClient;
import game.sdk.core.util.SignUtils;

import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton with one slot per result callback. Each setter replaces the previous listener. Result
 * handlers read the slot only when the result arrives, so the listener registered at that moment
 * receives it. They call it without a null check, so register it before starting the request.
 */
public class MYSDK {

    // Android 主线程的回调
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public IMYLoginCallback loginCallback;
    public Activity activity;
    public IMYResultCallback foyoResultCallback;
    public IMYWithdrawInfoCallback foyoWithdrawInfoCallback;
    public IMYWithdrawCallback foyoWithdrawCallback;
    public ISaveGameDataCallback saveGameDataCallback;
    public IPullGameDataCallback pullGameDataCallback;
    public IMYRequestIdCallback requestIdCallback;
    public ITaskRewardCallback taskRewardCallback;
    public IWithdrawInfoListCallback withdrawInfoListCallback;
    public IProfitInfoListCallBack profitInfoListCallBack;
    public IVideoAdCallback videoAdCallback;
    public ITimestampCallback timestampCallback;
    public IWalletInfoCallback walletInfoCallback;
    public IWithdrawPageModelListCallback withdrawPageModelListCallback;
    public IProfitInfoListCallBack wxBindCallback;
    public IQueryTaskRewardCallback queryTaskRewardCallback;
    public IMYConsumeRewardCallback consumeRewardCallback;
    public IMYFirstLoginCallback firstLoginCallback;
    public boolean initialized = false;

    public MYSDK() {
    }

    /**
     * Holder idiom: instance is created when getInstance first touches this class. JVM class
     * initialization makes that creation happen once, even across threads.
     */
    public static class SingletonHolder {
        public static MYSDK instance = new MYSDK();
    }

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
        // getActivity returns null until init has run.
        this.activity = activity;
        d.e.a.c_2 appStateListener = new d.e.a.c_2() {
            @Override
            public void a(String first, String second, String third) {
                // Only the first two arguments are forwarded, and only while fe.a_2.a.c is true.
                // Otherwise the event is dropped.
                if (fe.a_2.a.c) {
                    zd.a_2.a.a(first, second);
                }
            }

            @Override
            public void a(boolean changed, String first, String second, String third, String fourth, String fifth, String sixth) {
            }

            @Override
            public void a(boolean changed, JSONObject config) {
            }

            @Override
            public void b(boolean changed, JSONObject config) {
            }
        };
        d.e.a.a_2.c.a(appStateListener);
    }

    /**
     * 加载 banner 广告
     */
    public void loadBannerAd(Activity activity, String unitId) {
        d.k.b.f.a.f.a_2 bannerConfig = new d.k.b.f.a.f.b_2();
        bannerConfig.b = activity;
        bannerConfig.c = unitId;
        bannerConfig.f = 1;
        bannerConfig.d_4 = new d.k.b.f.a.f.a_2.a_3(600, 257);

        d.k.b.f.a.c.b_2 adLoader = d.k.b.f.a.c.b_2.a();
        d.k.b.f.a.a_2 adListener = new d.k.b.f.a.a_2() {
        };
        AdSlot slot = adLoader.a(bannerConfig);
        TTAdSdk.getAdManager().createAdNative(bannerConfig.b.getApplicationContext())
                .loadNativeAd(slot, new d.k.b.f.a.c.d_2(adLoader, adListener));
    }

    /**
     * 加载激励视频广告，加载完成后直接展示
     */
    public void loadRewardAd(Activity activity, String unitId) {
        // 按需请求广告所需的权限
        TTAdSdk.getAdManager().requestPermissionIfNecessary(activity);

        d.k.b.f.a.f.c_2 config = new d.k.b.f.a.f.c_2();
        config.b = activity;
        config.c = unitId;
        config.h = d.e.a.a_2.c();
        config.d_4 = new d.k.b.f.a.f.a_2.a_3(1080, 1920);
        config.i = "金币";
        config.j = 3;
        // Orientation value 2 is Configuration.ORIENTATION_LANDSCAPE. Landscape makes the inner
        // value 1, so g becomes 2. Portrait (1) or undefined (0) makes it 0, so g becomes 1.
        config.g = (activity.getResources().getConfiguration().orientation == 2 ? 1 : 0) == 0 ? 1 : 2;

        d.k.b.f.a.c.b_2 adLoader = d.k.b.f.a.c.b_2.a();
        d.k.b.f.a.b_2 adListener = new d.k.b.f.a.b_2() {
            public void a(d.k.b.f.a.g.c_2 ad) {
                MYSDK sdk = MYSDK.this;
                if (ad == null) {
                    // A null ad only shows a toast. Nothing is played and videoAdCallback receives
                    // nothing from this path.
                    Toast.makeText(activity, "请先加载广告", Toast.LENGTH_SHORT).show();
                } else {
                    VideoAdCallbackHolder interactionCallback = new VideoAdCallbackHolder(sdk);
                    d.k.b.f.a.c.a_2 rewardAd = (d.k.b.f.a.c.a_2) ad;
                    // Both listeners are attached before showRewardVideoAd, so events raised
                    // during playback reach them.
                    rewardAd.a.setRewardAdInteractionListener(new d.k.b.f.a.c.f(rewardAd, interactionCallback));
                    DownloadCallback downloadCallback = new DownloadCallback(sdk);
                    TTRewardVideoAd videoAd = rewardAd.a;
                    if (videoAd != null) {
                        videoAd.setDownloadListener(new d.k.b.f.a.c.g(rewardAd, downloadCallback));
                    }
                    ((a.c.b.b.c.a_2) null).d("fun_ad \u7f51\u76df\u5e7f\u544a", "showRewardVideoAd()");
                    rewardAd.a.showRewardVideoAd(activity);
                    d.k.b.c.a.d.d_2.b("ad_show", null, "reward", -1);
                }
            }
        };
        AdSlot slot = adLoader.a(config);
        String codeId = slot.getCodeId();
        // init_code_id is logged before the load request and ad_load after the call is made, both
        // with the slot's code id.
        d.k.b.c.a.d.d_2.b("init_code_id", codeId, "reward", -1);
        TTAdSdk.getAdManager().createAdNative(config.b.getApplicationContext())
                .loadRewardVideoAd(slot, new d.k.b.f.a.c.c_2(adLoader, adListener, codeId));
        d.k.b.c.a.d.d_2.b("ad_load", codeId, "reward", -1);
    }

    public void openLuckCatProjectMode(Activity activity) {
        fe luckyCat = fe.a_2.a;
        fe.a(activity);
    }

    // 微信登录
    public void luckycatLogin(Activity activity) {
        d.e.j.a.a.d.c.c_2 channel = d.e.j.a.a.d.c.c_2.WECHAT;
        d.e.j.a.a.d.a.a_2 loginListener = new d.e.j.a.a.d.a.a_2() {
            @Override
            public void a(d.e.j.a.a.d.c.a_2 error) {
                int errorCode = error.a;
                // Only failures reach loginCallback here, with error.a as the code. A successful
                // user is handed to saveLoginInfo instead.
                MYSDK.getInstance().getLoginCallback().onLoginFail(error.a, "luckycatLogin fail");
            }

            @Override
            public void a(d.e.j.a.a.d.c.b_2 user) {
                String.valueOf(user.c);
                NetworkClient.getInstance().saveLoginInfo(user);
            }
        };
        fe luckyCat = fe.a_2.a;
        vd loginManager = vd.b_2.a;
        xd wxLogin = null;
        // channel is always WECHAT here, so wxLogin is set. Any other channel would leave it null
        // and skip the whole login, with no callback.
        switch (channel) {
            case WECHAT:
                wxLogin = new xd(activity);
                break;
            default:
                break;
        }
        if (wxLogin != null) {
            ud authCallback = new ud(loginManager, loginListener);
            wxLogin.a = cb.a(za.class);
            wd authListener;
            // The id argument is empty whenever sd.a_2.a.d_4 is null.
            authListener = new wd(wxLogin, wxLogin.c, sd.a_2.a.d_4 != null ? "YOUR_APP_ID" : "", "weixin", authCallback);
            wxLogin.b = authListener;
            za wxApi = wxLogin.a;
            if (wxApi != null) {
                // Authorization starts only when wxLogin.a is non-null. Otherwise nothing is
                // requested and loginCallback is never called.
                wxApi.a("snsapi_userinfo", "", authListener);
            }
        }
    }

    // 钱包提现
    public void withdraw(int assetType, String assetAmount) {
        k withdrawRequest = new k(null);
        withdrawRequest.a = assetAmount;
        withdrawRequest.b = assetType;
        withdrawRequest.c = 1;
        // Both outcomes go to the withdraw callback that is registered when the result arrives.
        j callback = new j() {
            @Override
            public void a(int errorCode, String errorMessage) {
                MYSDK.getInstance().getFoyoWithdrawCallback().onFail(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(String requestId) {
                MYSDK.getInstance().getFoyoWithdrawCallback().onSuccess(requestId);
            }
        };
        fe luckyCat = fe.a_2.a;
        he manager = he.a_2.a;
        pe task = new pe(withdrawRequest, callback);
        ue.a.submit(task);
    }

    // 发放奖励
    public void getTaskReward(int assetAmount, String nonce, String prepayId, String byteauthorizeduid, String sign) {
        g price = new g();
        price.b = assetAmount;
        price.a = c_2.GOLD;

        h prepayInfo = new h(null);
        prepayInfo.d = byteauthorizeduid;
        prepayInfo.e = nonce;
        prepayInfo.a = price;
        prepayInfo.c = sign;
        prepayInfo.b = prepayId;

        d.e.j.b.a.a.a.c_2 callback = new d.e.j.b.a.a.a.c_2() {
            @Override
            public void a(int errorCode, String errorMessage) {
                MYSDK.getInstance().getTaskRewardCallback().onFail(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(String orderId, g price) {
                new StringBuilder("getTaskReward : requestId = ").append(orderId).append(",money.amount = ").append(price.b)
                        .append(",money.type = ").append(price.a).toString();
                MYSDK.getInstance().getTaskRewardCallback().onSuccess(orderId, price.b, price.a.toString());
            }
        };

        // When fe.a_2.a.c is false, the failure (-4, empty message) is delivered at once on the
        // calling thread and no task is submitted. getWalletInfo and consumeReward follow the same
        // rule.
        if (!fe.a_2.a.c) {
            k1.e("getTaskReward");
            callback.a(-4, "");
        } else {
            he manager = he.a_2.a;
            le task = new le(prepayInfo, callback);
            ue.a.submit(task);
        }
    }

    // 钱包查看
    public void getWalletInfo() {
        c_2 currencyType = c_2.ALL;
        d_2 callback = new d_2() {
            @Override
            public void a(int errorCode, String errorMessage) {
                MYSDK.getInstance().getWalletInfoCallback().onFail(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(List<d.e.j.b.a.a.b.b_2> balanceList) {
                int size = balanceList.size();
                for (int i = 0; i < size; i++) {
                    d.e.j.b.a.a.b.b_2 balance = balanceList.get(i);
                    int amount = balance.b;
                    // A report is posted for every balance entry whose type prints as "GOLD". Two
                    // such entries would mean two reports. The reports are not awaited: onSuccess
                    // below runs right after the loop, whatever their outcome.
                    if (balance.a.toString().equals("GOLD")) {
                        String requestCoin = String.valueOf(amount);
                        NetworkClient client = NetworkClient.getInstance();
                        // The timestamp is sent in whole seconds. For example, 12345678 ms becomes
                        // "12345", with the remainder dropped.
                        String timestamp = "" + System.currentTimeMillis() / 1000L;
                        StringRequest request = new StringRequest(AppConfig.coinReportUrl, RequestMethod.POST);
                        // A TreeMap walks its keys in sorted order, so SignUtils.sign always sees
                        // the fields in the same order. "sign" is computed before it is put, so it
                        // is never part of its own input.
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
                        map.put("sign", SignUtils.sign(map, "YOUR_SIGN_KEY"));
                        request.add(map);
                        client.request(21, request, new ClientRequestCallback(client));
                    }
                }

                // The full list is forwarded, non-GOLD entries included. An empty list sends no
                // report and still reaches onSuccess.
                MYSDK.getInstance().getWalletInfoCallback().onSuccess(balanceList);
            }
        };
        if (!fe.a_2.a.c) {
            k1.e("getWalletInfo");
            callback.a(-4, "");
        } else {
            he manager = he.a_2.a;
            me task = new me(currencyType, callback);
            ue.a.submit(task);
        }
    }

    // 拉取提现页面数据
    public void getWithdrawPageData() {
        d.e.j.b.a.a.a.g callback = new d.e.j.b.a.a.a.g() {
            public void a(int errorCode, String errorMessage) {
                MYSDK.getInstance().getWithdrawPageModelListCallback().onFail(errorCode, errorMessage);
            }
        };

        fe luckyCat = fe.a_2.a;
        he manager = he.a_2.a;
        qe task = new qe(callback);
        ue.a.submit(task);
    }

    // 发放奖励场景获取 requestId
    public void getLuckyCatRequstId() {
        i callback = new i() {
            @Override
            public void a(int errorCode, String errorMessage) {
                MYSDK.getInstance().getRequestIdCallback().onFail(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(String requestId) {
                // The id is kept on this object before the registered callback runs, so code
                // inside that callback can already read mRequestId.
                MYSDK.this.mRequestId = requestId;
                MYSDK.getInstance().getRequestIdCallback().onSuccess(requestId);
            }
        };

        fe luckyCat = fe.a_2.a;
        he manager = he.a_2.a;
        ke task = new ke(callback);
        ue.a.submit(task);
    }

    public String mRequestId;

    // 拉取现金提现任务模型
    public void getWithdrawInfo(String assets) {
        d.e.j.b.a.a.a.e_2 callback = new d.e.j.b.a.a.a.e_2() {
            public void a(int errorCode, String errorMessage) {
                MYSDK.getInstance().getFoyoWithdrawInfoCallback().onFail(errorCode, errorMessage);
            }
        };

        fe luckyCat = fe.a_2.a;
        he manager = he.a_2.a;
        oe task = new oe(assets, callback);
        ue.a.submit(task);
    }

    public void getWithdrawInfoList(int version, String type) {
        d.e.j.b.a.a.a.f callback = new d.e.j.b.a.a.a.f() {
            public void a(int errorCode, String errorMessage) {
                MYSDK.getInstance().getWithdrawInfoListCallback().onFail(errorCode, errorMessage);
            }
        };

        fe luckyCat = fe.a_2.a;
        he manager = he.a_2.a;
        ne task = new ne(version, type, callback);
        ue.a.submit(task);
    }

    /**
     * 钱包的收益记录
     */
    public void getProfitInfoList(int type, String assets) {
        e_2 assetType = e_2.ALL;
        b_2 callback = new b_2() {
            public void a(int errorCode, String errorMessage) {
                MYSDK.getInstance().getProfitInfoListCallBack().onFail(errorCode, errorMessage);
            }
        };

        fe luckyCat = fe.a_2.a;
        he manager = he.a_2.a;
        je task = new je(assetType, type, assets, callback);
        ue.a.submit(task);
    }

    // 展示招财猫信息弹窗
    public void showLuckyCatInfoDialog(Activity activity) {
        fe luckyCat = fe.a_2.a;
        StringBuilder sb = new StringBuilder();
        sb.append("招财猫").append('\n').append('\n');
        String did = sd.a_2.a.b();
        sb.append("did: " + did).append('\n');
        sd config = sd.a_2.a;
        r8 client = fd.a_2.a.a;
        // With no client, the dialog shows uid 0 instead of failing.
        long uid = client == null ? 0L : ((j9) client).y;
        sb.append("uid: " + uid).append('\n');
        sb.append("sdk_version_name: 2.2.2").append('\n');
        sb.append("sdk_version_code: 222001");

        String messasge = sb.toString();
        TextView titleTextView = new TextView(activity);
        titleTextView.setText(messasge);
        titleTextView.setPadding(30, 50, 30, 30);
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setOnClickListener(new de(luckyCat, activity));
        new AlertDialog.Builder(activity)
                .setCustomTitle(titleTextView)
                .setPositiveButton("复制", new ee(luckyCat, activity, messasge))
                .setNegativeButton("取消", null)
                .create()
                .show();
    }

    public void queryTaskReward(String orderId, String playId, int money, int moneyType, String unitId) {
        g price = new g();
        price.b = money;
        // Unlike getTaskReward and consumeReward, which always use GOLD, this request uses c_2.ALL
        // and carries the caller's type separately in request.d.
        price.a = c_2.ALL;

        d.e.j.b.a.a.b.f request = new d.e.j.b.a.a.b.f(null);
        request.c = orderId;
        request.b = playId;
        request.a = price;
        request.d = moneyType;
        request.e = "ad_cpm";
        request.f = unitId;
        d.e.j.b.a.a.a.h callback = new d.e.j.b.a.a.a.h() {
            @Override
            public void a(g price) {
                price.toString();
                int amount = price.b;
                String type = price.a.toString();
                MYSDK.getInstance().getQueryTaskRewardCallback().onSuccess(amount, type);
            }

            @Override
            public void a(int errorCode, String errorMessage) {
                MYSDK.getInstance().getQueryTaskRewardCallback().onFail(errorCode, errorMessage);
            }
        };

        fe luckyCat = fe.a_2.a;
        he manager = he.a_2.a;
        re task = new re(request, callback);
        ue.a.submit(task);
    }

    public void consumeReward(int amount, String byteauthorizeduid, String platformOrderId, String noncestr, String sign) {
        g price = new g();
        price.b = amount;
        price.a = c_2.GOLD;

        a_2 paymentInfo = new a_2(null);
        paymentInfo.a = price;
        paymentInfo.b = platformOrderId;
        paymentInfo.d = noncestr;
        paymentInfo.e = byteauthorizeduid;
        paymentInfo.c = sign;

        d.e.j.b.a.a.a.a_2 callback = new d.e.j.b.a.a.a.a_2() {
            @Override
            public void a(int code, String errMsg) {
                MYSDK.getInstance().getConsumeRewardCallback().onFail(code, errMsg);
            }

            @Override
            public void onSuccess(String requestId, g price) {
                new StringBuilder("consumeReward : requestId = ").append(requestId).append(",money.amount = ").append(price.b)
                        .append(",money.type").append(price.a).toString();
                MYSDK.getInstance().getConsumeRewardCallback().onSuccess(requestId, price);
            }
        };

        if (!fe.a_2.a.c) {
            k1.e("consumeTask");
            callback.a(-4, "");
        } else {
            he manager = he.a_2.a;
            ie task = new ie(paymentInfo, callback);
            ue.a.submit(task);
        }
    }


    /**
     * 判断是否首次登录；非首次登录时从本地保存的登录结果恢复用户信息
     */
    public void isFirstLogin() {
        String adLoginResult = PreferenceManager.getDefaultSharedPreferences(MYApplication.sContext)
                .getString("login_result", "");
        // A missing key and an empty stored value both fall back to "", and both count as a first
        // login.
        if (TextUtils.isEmpty(adLoginResult)) {
            // 第一次
            getInstance().getFirstLoginCallback().onSuccess(true);
        } else {
            // 非第一次
            getInstance().getFirstLoginCallback().onSuccess(false);

            try {
                JSONObject jsonObject = new JSONObject(adLoginResult);
                String userId = jsonObject.optString("userId");
                String userName = jsonObject.optString("userName");
                String avatarUrl = jsonObject.optString("avatarUrl");

                d.e.j.a.a.d.c.b_2 loginResult = new d.e.j.a.a.d.c.b_2();
                loginResult.c = Long.parseLong(userId);
                loginResult.a = userName;
                loginResult.b = avatarUrl;

                String fyUserName = jsonObject.optString("fyUserName");
                String uidToken = jsonObject.optString("fyToken");
                // With no stored fyUserName, the restored user goes to saveLoginInfo. Otherwise
                // the stored name is reused. getWalletInfo later sends AppConfig.fyUserName as
                // "username".
                if (TextUtils.isEmpty(fyUserName)) {
                    // 说明本地没有保存登录信息，请求登录接口
                    NetworkClient.getInstance().saveLoginInfo(loginResult);
                } else {
                    AppConfig.fyUserName = fyUserName;
                }

                String trueUserName = AppConfig.fyUserName;
            } catch (JSONException e) {
                e.printStackTrace();
                getInstance().getFirstLoginCallback().onFail(-2, "parse local login result error");
            }
        }
    }

    public boolean isLuckyCatWake() {
        boolean result = false;
        if (fe.a_2.a.c) {
            sd config = sd.a_2.a;
            r8 client = fd.a_2.a.a;
            // A null client counts as not awake, and so does a false fe.a_2.a.c. isLuckyCatSleep
            // is the exact negation, so it is also true in both of those cases.
            if (client == null ? false : ((j9) client).E) {
                result = true;
            }
        }
        return result;
    }

    public boolean isLuckyCatSleep() {
        return !isLuckyCatWake();
    }

    public void runOnMainThread(Runnable task, long delay) {
        // mainHandler is bound to the main looper, so the task runs on the UI thread whichever
        // thread posts it. The delay is in milliseconds.
        if (mainHandler != null) {
            mainHandler.postDelayed(task, delay);
        }
    }

    public void runOnMainThread(Runnable task) {
        if (mainHandler != null) {
            mainHandler.post(task);
        }
    }
}
