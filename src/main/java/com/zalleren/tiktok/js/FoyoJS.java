/*
 * Exposes methods marked with @JavascriptInterface so page JavaScript can call them with a JSON
 * string argument, and forwards each request to the MYSDK singleton or to ApiClient. Most methods
 * first store the page's callback function name in a static field of JsCallbackNames, so that a
 * result arriving later can be routed back. callJSResult is the helper that invokes such a named
 * function inside a WebView on the UI thread. The activity passed to setContext is shared by the
 * ad and login calls, so it must be set before those run. The game-data methods build sorted,
 * signed POST parameter maps and queue them on ApiClient.
 */
package com.zalleren.tiktok.js;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.zalleren.tiktok.MYSDK;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.StringRequest;

import app.settings.ServerSetting;
import lib.api.result.json.base.factory.BridgeJson;
import lib.game.sdk.config.AppConfig;
import lib.game.sdk.config.JsCallbackNames;
import lib.game.sdk.net.ApiClient;
import vendor.gamesdk.core.model.RewardRequest;
import vendor.gamesdk.core.request.ReadGameDataCallback;
import vendor.gamesdk.core.request.SaveGameDataCallback;
import vendor.gamesdk.core.request.TimestampCallback;
import lib.game.sdk.util.SignUtils;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FoyoJS {

    public static final String TAG = "-FoyoJS";
    public static final String JSNAME = "FoyoJS";

    /**
     * Null until setContext runs; loadMotivateVideoAd, loadBannerAd and login pass it to MYSDK as
     * it stands.
     */
    public Activity mActivity;

    /*
     * 初始化js 上下文
     * */
    public void setContext(Activity context) {
        this.mActivity = context;
    }

    /**
     * Builds a javascript: URL that calls the function named by type, with param pasted in
     * verbatim as its argument source. For example, type "onWallet" and param {"coin":5} give
     * javascript:onWallet({"coin":5}). param must therefore already be valid JavaScript, such as a
     * JSON literal or a quoted string.
     */
    public void callJSResult(Activity activity, final WebView webView, final String type, final String param) {
        final String funcName = "javascript:" + type + "(" + param + ")";
        // A WebView must be driven from the UI thread, and callers may be on another thread, so
        // the evaluation is posted to the activity's main thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(funcName, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        //此处为 js 返回的结果
                    }
                });
            }
        });
    }


    /**
     * 获取广告激励回调
     */
    @JavascriptInterface
    public void loadMotivateVideoAd(String param) {
        // Used when param fails to parse or carries no non-empty adslot. optString returns an
        // empty string for a missing key, and the isEmpty check catches that.
        String adslot = "YOUR_AD_SLOT_ID";

        try {
            JSONObject jObject = new JSONObject(param);
            // If the JSON fails to parse, this line is never reached, so the previously stored
            // callback name stays in place.
            JsCallbackNames.videoAd = jObject.optString("JSMethodName");
            adslot = jObject.optString("adslot");
            if (TextUtils.isEmpty(adslot)) {
                adslot = "YOUR_AD_SLOT_ID";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even after a parse error, so the ad is still requested with the default slot.
        MYSDK.getInstance().loadRewardAd(mActivity, adslot);
    }


    /**
     * 获取用户是否首次登录
     */
    @JavascriptInterface
    public void isSDKFirstLogin(String param) {
        // Stores the callback name derived from param. The answer comes back later through MYSDK,
        // not as a return value.
        JsCallbackNames.firstLogin = BridgeJson.methodName(param);
        MYSDK.getInstance().isFirstLogin();
    }

    /**
     *  加载横幅广告
     */
    @JavascriptInterface
    public void loadBannerAd(String param) {
        // Unlike the reward ad, there is no default slot here: a bad or missing adslot reaches
        // MYSDK as an empty string.
        String adslot = "";
        try {
            adslot = new JSONObject(param).optString("adslot");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MYSDK.getInstance().loadBannerAd(mActivity, adslot);
    }

    /**
     * 获取 LuckyCat 请求 id
     */
    @JavascriptInterface
    public void getLuckyCatRequstId(String param) {
        JsCallbackNames.requestId = BridgeJson.methodName(param);
        MYSDK.getInstance().getLuckyCatRequstId();
    }

    /**
     * 发起登陆
     */
    @JavascriptInterface
    public void login(String param) {
        JsCallbackNames.login = BridgeJson.methodName(param);
        MYSDK.getInstance().luckycatLogin(mActivity);
    }

    /***
     * 获取提现页面信息列表
     * */
    @JavascriptInterface
    public void getWithdrawPageData(String param) {
        JsCallbackNames.withdrawPageList = BridgeJson.methodName(param);
        MYSDK.getInstance().getWithdrawPageData();
    }


    /**
     * 提现
     */
    @JavascriptInterface
    public void withdraw(String param) {
        // A missing amount becomes 0 and a missing withDrawKey becomes an empty string, because
        // optInt and optString fall back silently. Only malformed JSON takes the catch path.
        try {
            JSONObject jObject = new JSONObject(param);
            JsCallbackNames.withdraw = jObject.optString("JSMethodName");
            int amount = jObject.optInt("amount");
            String withdrawKey = jObject.optString("withDrawKey");
            MYSDK.getInstance().withdraw(amount, withdrawKey);
        } catch (JSONException e) {
            e.printStackTrace();
            // The parse failed before JsCallbackNames.withdraw was set, so that field keeps its
            // previous value when the -2 failure is reported.
            MYSDK.getInstance().getFoyoWithdrawCallback().onFail(-2, "parse JsParam error");
        }

    }

    /***
     * 获取用户当前在 LuckyCat ( 钱包 ) 中的收益信息
     * */
    @JavascriptInterface
    public void getWalletInfo(String param) {
        JsCallbackNames.walletInfo = BridgeJson.methodName(param);
        MYSDK.getInstance().getWalletInfo();
    }

    /**
     * 提现记录详情
     */
    @JavascriptInterface
    public void getWithdrawInfo(String param) {
        // Follows the same pattern as withdraw: silent defaults for missing keys, and a -2 failure
        // only for malformed JSON, sent to the withdraw-info callback.
        try {
            JSONObject jObject = new JSONObject(param);
            JsCallbackNames.withdrawInfo = jObject.optString("JSMethodName");
            String withdrawId = jObject.optString("withdrawId");
            MYSDK.getInstance().getWithdrawInfo(withdrawId);
        } catch (JSONException e) {
            e.printStackTrace();
            MYSDK.getInstance().getFoyoWithdrawInfoCallback().onFail(-2, "parse JsParam error");
        }
    }

    /***
     * 提现记录
     * */
    @JavascriptInterface
    public void getWithdrawInfoList(String param) {

        try {
            JSONObject jObject = new JSONObject(param);
            JsCallbackNames.withdrawInfoList = jObject.optString("JSMethodName");
            // num defaults to 0 and offset to an empty string when absent; offset is passed on as
            // the string the page sent.
            int num = jObject.optInt("requestNum");
            String offset = jObject.optString("offset");
            MYSDK.getInstance().getWithdrawInfoList(num, offset);
        } catch (JSONException e) {
            e.printStackTrace();
            MYSDK.getInstance().getWithdrawInfoListCallback().onFail(-2, "parse JsParam error");
        }

    }

    /**
     * 获取收益信息列表。
     */
    @JavascriptInterface
    public void getProfitInfoList(String param) {
        // Same parse and -2 error pattern as getWithdrawInfoList, but failure goes to the
        // profit-list callback.
        try {
            JSONObject jObject = new JSONObject(param);
            JsCallbackNames.profitInfoList = jObject.optString("JSMethodName");
            int num = jObject.optInt("requestNum");
            String offset = jObject.optString("offset");
            MYSDK.getInstance().getProfitInfoList(num, offset);
        } catch (JSONException e) {
            e.printStackTrace();
            MYSDK.getInstance().getProfitInfoListCallBack().onFail(-2, "parse JsParam error");
        }
    }


    /**
     * 查询任务奖励
     */
    @JavascriptInterface
    public void queryTaskReward(String param) {
        // Five task fields are read with silent defaults (empty string or 0) and passed
        // positionally, so their order here must match the parameter order of
        // MYSDK.queryTaskReward.
        try {
            JSONObject jObject = new JSONObject(param);
            JsCallbackNames.queryTaskReward = jObject.optString("JSMethodName");
            String taskCategory = jObject.optString("taskCategory");
            String taskKey = jObject.optString("taskKey");
            int amount = jObject.optInt("amount");
            int maxAmount = jObject.optInt("maxAmount");
            String adRit = jObject.optString("adRit");
            MYSDK.getInstance().queryTaskReward(taskCategory, taskKey, amount, maxAmount, adRit);
        } catch (JSONException e) {
            e.printStackTrace();
            MYSDK.getInstance().getQueryTaskRewardCallback().onFail(-2, "parse JsParam error");
        }
    }

    /**
     * 消耗奖励
     */
    @JavascriptInterface
    public void consumeReward(String param) {
        try {
            JSONObject jObject = new JSONObject(param);
            JsCallbackNames.consumeReward = jObject.optString("JSMethodName");
            int amount = jObject.optInt("amount");
            String taskKey = jObject.optString("taskKey");
            String requestId = jObject.optString("requestId");
            String consumeDesc = jObject.optString("consumeDesc");
            String taskCategory = jObject.optString("taskCategory");
            // The call order differs from the read order: requestId is passed before taskKey.
            MYSDK.getInstance().consumeReward(amount, requestId, taskKey, consumeDesc, taskCategory);
        } catch (JSONException e) {
            e.printStackTrace();
            MYSDK.getInstance().getConsumeRewardCallback().onFail(-2, "parse JsParam error");
        }
    }

    /**
     * 领取任务奖励
     */
    @JavascriptInterface
    public void getTaskReward(String param) {
        // Unlike the neighbouring methods, the request is filled into a RewardRequest and
        // submitted through ApiClient rather than MYSDK. Parse failures still go to MYSDK's
        // task-reward callback.
        try {
            JSONObject jObject = new JSONObject(param);
            JsCallbackNames.taskReward = jObject.optString("JSMethodName");
            int amount = jObject.optInt("amount");

            String requestId = jObject.optString("requestId");
            String taskKey = jObject.optString("taskKey");
            String consumeDesc = jObject.optString("consumeDesc");
            String taskCategory = jObject.optString("taskCategory");

            String taskCategoryAlt = jObject.optString("taskCategory");
            RewardRequest rewardRequest = new RewardRequest();
            rewardRequest.amount = amount;
            rewardRequest.consumeDesc = consumeDesc;
            rewardRequest.taskCategoryAlt = taskCategoryAlt;
            rewardRequest.requestId = requestId;
            rewardRequest.taskKey = taskKey;
            rewardRequest.taskCategory = taskCategory;
            ApiClient.getInstance().submitReward(rewardRequest);
        } catch (JSONException e) {
            e.printStackTrace();
            MYSDK.getInstance().getTaskRewardCallback().onFail(-2, "parse JsParam error");
        }
    }

    /**
     * 读取游戏存档，请求参数按 key 排序后签名
     */
    @JavascriptInterface
    public void readGameData(String param) {
        // Only the callback name is taken from param. Every request field below is fixed or read
        // from AppConfig.
        JsCallbackNames.polGameData = BridgeJson.methodName(param);
        ApiClient requestManager = ApiClient.getInstance();
        // Unix time in whole seconds as a string; for example, 1234567 ms gives "1234".
        String tm = "" + System.currentTimeMillis() / 1000L;
        StringRequest request = new StringRequest(ServerSetting.url(AppConfig.readGameDataUrl), RequestMethod.POST);
        // A TreeMap keeps keys in ascending order, so the signer sees them in the same sequence
        // every time, as the method comment requires.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("game_id", "5108");
        map.put("channel_id", "1144");
        map.put("plt", "1");
        map.put("username", AppConfig.fyUserName);
        map.put("server_id", "");
        map.put("role_id", "");
        map.put("tm", tm);
        map.put("ver", "v1");
        // The signature is computed before the sign entry is added, so it covers only the eight
        // other fields.
        map.put("sign", SignUtils.sign(map, "YOUR_SIGN_KEY"));
        // All entries, including the signature, are added as parameters of the POST request.
        request.add(map);
        requestManager.add(32, request, new ReadGameDataCallback(requestManager));
    }

    /**
     * 保存游戏存档，请求参数按 key 排序后签名
     */
    @JavascriptInterface
    public void saveGameData(String param) {
        // On a parse error gamedata stays empty and the save is still sent. The withdraw methods,
        // by contrast, report -2 and stop.
        String gamedata = "";
        try {
            JSONObject jObject = new JSONObject(param);
            JsCallbackNames.saveGameData = jObject.optString("JSMethodName");
            gamedata = jObject.optString("gameData");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient requestManager = ApiClient.getInstance();
        String tm = "" + System.currentTimeMillis() / 1000L;
        StringRequest request = new StringRequest(ServerSetting.url(AppConfig.saveGameDataUrl), RequestMethod.POST);
        TreeMap<String, String> map = new TreeMap<>();
        map.put("game_id", "5108");
        map.put("channel_id", "1144");
        map.put("plt", "1");
        map.put("username", AppConfig.fyUserName);
        map.put("server_id", "");
        map.put("role_id", "");
        // Added before signing, so the signature covers the saved data too; that makes nine signed
        // fields here.
        map.put("gamedata", gamedata);
        map.put("tm", tm);
        map.put("ver", "v1");
        map.put("sign", SignUtils.sign(map, "YOUR_SIGN_KEY"));
        request.add(map);
        requestManager.add(25, request, new SaveGameDataCallback(requestManager));
    }

    /**
     * 获取服务器时间戳
     */
    @JavascriptInterface
    public void timestamp(String param) {
        // Sends a POST with no parameters and no signature. The reply is handled by
        // TimestampCallback, which is given the same ApiClient.
        JsCallbackNames.timestamp = BridgeJson.methodName(param);
        ApiClient requestManager = ApiClient.getInstance();
        requestManager.add(33, new StringRequest(ServerSetting.url(AppConfig.timestampUrl), RequestMethod.POST), new TimestampCallback(requestManager));
    }

}
