/*
 * Hosts a web game page in a WebView and relays the results of SDK operations back into that page
 * as JSON strings. onCreate sets up the WebView with a FoyoJS object exposed to the page's
 * JavaScript, then registers one callback for each MYSDK operation. Each callback turns its
 * outcome into a JSON string, through BridgeJson or one of the private builders below, and hands
 * it to foyoJs.callJSResult under a JsCallbackNames key. The home page loads at once when
 * AppConfig.homeUrl is set; otherwise it loads only after an install request answers, whether that
 * request succeeds or fails. All callbacks are registered before MYSDK.getInstance().init(this) is
 * called, and the back key must be pressed twice within two seconds to close the screen.
 */
package com.zalleren.tiktok.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.zalleren.tiktok.MYSDK;
import com.zalleren.tiktok.callback.IMYConsumeRewardCallback;
import com.zalleren.tiktok.callback.IMYFirstLoginCallback;
import com.zalleren.tiktok.callback.IMYLoginCallback;
import com.zalleren.tiktok.callback.IMYRequestIdCallback;
import com.zalleren.tiktok.callback.IMYResultCallback;
import com.zalleren.tiktok.callback.IMYWithdrawCallback;
import com.zalleren.tiktok.callback.IMYWithdrawInfoCallback;
import com.zalleren.tiktok.callback.IProfitInfoListCallBack;
import com.zalleren.tiktok.callback.IQueryTaskRewardCallback;
import com.zalleren.tiktok.callback.ITaskRewardCallback;
import com.zalleren.tiktok.callback.IVideoAdCallback;
import com.zalleren.tiktok.callback.IWalletInfoCallback;
import com.zalleren.tiktok.callback.IWithdrawInfoListCallback;
import com.zalleren.tiktok.callback.IWithdrawPageModelListCallback;
import com.zalleren.tiktok.js.FoyoJS;
import com.jowim.tcxzy.jrtt.R;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.StringRequest;

import lib.api.result.json.base.factory.BridgeJson;
import lib.common.text.log.TextBuilder;
import lib.game.sdk.config.AppConfig;
import lib.game.sdk.config.JsCallbackNames;
import lib.game.sdk.net.ApiClient;
import lib.game.sdk.net.ResponseCallback;
import app.settings.ServerSetting;
import lib.game.sdk.util.SignUtils;
import lib.game.sdk.util.ToastMessage;

import net.welrolor.Balance;
import net.welrolor.Price;
import net.welrolor.RechargeRecord;
import net.welrolor.StatusInfo;
import net.welrolor.TransactionRecord;

import java.security.MessageDigest;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The webView, foyoJs and activity fields are assigned in onCreate and then shared by every
 * anonymous callback below, so none of those callbacks may run before onCreate has set them.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Found in the layout during onCreate; every bridge callback, loadHomePage and the reload
     * button write to this one view.
     */
    public WebView webView;

    /**
     * Serves in both directions: the page calls into it under FoyoJS.JSNAME, and the native side
     * pushes results back to the page through its callJSResult.
     */
    public FoyoJS foyoJs;

    /**
     * Holds this activity so the anonymous inner classes have an Activity reference for dialogs,
     * intents and callJSResult without writing MainActivity.this each time.
     */
    public Activity activity;

    /**
     * Most overrides here are empty, so the page's icon, title and custom-view requests are
     * ignored, and the poster and progress view come from the defaults.
     */
    public WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
        }

        @Override
        public void onHideCustomView() {
        }

        // Returning false hands the alert to the WebView's own default handling; the same holds
        // for the confirm and prompt overrides below.
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            return false;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            return false;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return false;
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            return super.getDefaultVideoPoster();
        }

        @Override
        public View getVideoLoadingProgressView() {
            return super.getVideoLoadingProgressView();
        }
    };

    /**
     * Final because it is attached once in onCreate; only SSL errors and navigation get behavior
     * of their own here.
     */
    public final WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        // The dialog is built on the activity field because WebViewClient has no Context of its
        // own. The pending load stays on hold until one of the buttons resolves the handler.
        @Override
        public void onReceivedSslError(WebView webView, final SslErrorHandler handler, SslError error) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setPositiveButton("continue", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.proceed();
                }
            });
            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            builder.create().show();

        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only the game's own pages load here, where the page has FoyoJS; another site opens in the browser
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            // && binds tighter than ||, so a URL goes out to another app when its scheme is not
            // http or https, when it has no host, or when its host matches neither the fixed CDN
            // host nor the host of AppConfig.homeUrl. For example, a mailto: link fails the scheme
            // test, and an https link to any other host fails the host test. When homeUrl has no
            // host, only the CDN host stays in the WebView.
            if (!("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) || host == null
                    || !host.equals("game-cdn.example") && !host.equals(Uri.parse(AppConfig.homeUrl).getHost())) {
                try {
                    // ACTION_VIEW lets the system pick a handler; when no app can open the link,
                    // the catch block below drops it.
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (ActivityNotFoundException e) {
                    // no app on the device opens it
                }
                // Returning true tells the WebView this navigation is handled, so the external URL
                // never loads in the view.
                return true;
            }
            view.loadUrl(url);//强制定义在webview里面进行加载
            return super.shouldOverrideUrlLoading(view, url);
        }
    };

    /**
     * Holds the text that btn_flush_web appends to the CDN path prefix; it is found in onCreate
     * after the layout is set.
     */
    public EditText inputText;
    /**
     * Reads AppConfig.homeUrl afresh on every call and falls back to the fixed CDN game path only
     * when it is empty. That lets the install callback pick up whatever value homeUrl holds at the
     * moment the response arrives. The chosen URL is printed to standard output before loading.
     */
    public final void loadHomePage() {
        String localUrl = "http://game-cdn.example/douyin45";
        if (!TextUtils.isEmpty(AppConfig.homeUrl)) {
            localUrl =  AppConfig.homeUrl;
        }
        System.out.println("localUrl = " + localUrl);
        webView.loadUrl(localUrl);

    }

    /**
     * The order matters here: activity must be set before the callbacks and foyoJs use it, and
     * setContentView must run before findViewById can find the WebView. The bridge interface and
     * both clients are attached before the first loadUrl, which happens either at the end of this
     * method or later in the install callback.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = MainActivity.this;
        setContentView(R.layout.activity_main);

        webView = this.findViewById(R.id.web);

        foyoJs = new FoyoJS();
        // FoyoJS receives the context before it is exposed to the page, so calls from the page's
        // script can use it from the first load on.
        foyoJs.setContext(activity);

        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on, or the page cannot reach the FoyoJS object or receive
        // callJSResult pushes.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        // Objects added with addJavascriptInterface are visible only to pages loaded afterwards,
        // so this has to come before the first loadUrl.
        webView.addJavascriptInterface(foyoJs, FoyoJS.JSNAME);
        webSettings.setDomStorageEnabled(true);
        // The cache directory is set before app caching is turned on two lines below.
        webSettings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        webSettings.setAllowFileAccess(true);// 是否允许在WebView中访问文件
        webSettings.setAppCacheEnabled(true);

        // Both clients are attached before any load, so every page event from the first load
        // onward goes through the overrides above.
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);

        //setting the background color of its canvas to transparent.
        webView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // The splash drawable replaces the view's background and shows behind the page while it
        // loads.
        webView.setBackgroundResource(R.drawable.splash);

        //注册回调
        MYSDK.getInstance().setLoginCallback(new IMYLoginCallback() {
            @Override
            public void onSuccess(String userName) {
                foyoJs.callJSResult(activity,
                        webView,
                        JsCallbackNames.login,
                        BridgeJson.result(1, "success", userName));
            }

            @Override
            public void onLoginFail(int code, String message) {
                foyoJs.callJSResult(activity,
                        webView,
                        JsCallbackNames.login,
                        BridgeJson.failure(code, message));
            }
        });
        // The lambda callbacks pass the SDK's own code and message through unchanged, instead of
        // fixing the code at 1.
        MYSDK.getInstance().setTimestampCallback((code, message, timestamp) -> {
            foyoJs.callJSResult(activity,
                    webView,
                    JsCallbackNames.timestamp,
                    BridgeJson.result(code, message, timestamp));
        });
        MYSDK.getInstance().setSaveGameDataCallback((code, message, data) -> {
            foyoJs.callJSResult(activity,
                    webView,
                    JsCallbackNames.saveGameData,
                    BridgeJson.result(code, message, data));
        });
        // The key is polGameData, spelled as JsCallbackNames defines it; the page has to listen
        // under that exact name.
        MYSDK.getInstance().setPullGameDataCallback((code, message, gameData) -> {
            foyoJs.callJSResult(activity,
                    webView,
                    JsCallbackNames.polGameData,
                    BridgeJson.result(code, message, gameData));
        });
        // On success the balance list is flattened by getWalletInfoResult into an array of
        // moneyType and amount pairs.
        MYSDK.getInstance().setWalletInfoCallback(new IWalletInfoCallback() {
            @Override
            public void onSuccess(List<Balance> balanceList) {
                foyoJs.callJSResult(activity,
                        webView,
                        JsCallbackNames.walletInfo,
                        getWalletInfoResult(balanceList));
            }

            @Override
            public void onFail(int code, String message) {
                foyoJs.callJSResult(activity,
                        webView,
                        JsCallbackNames.walletInfo,
                        BridgeJson.failure(code, message));
            }
        });
        MYSDK.getInstance().setTaskRewardCallback(new ITaskRewardCallback() {
            @Override
            public void onSuccess(String orderId, int amount, String moneyType) {
                foyoJs.callJSResult(activity,
                        webView,
                        JsCallbackNames.taskReward,
                        getTaskRewardResult(orderId, amount, moneyType));
            }

            @Override
            public void onFail(int code, String message) {
                foyoJs.callJSResult(activity,
                        webView,
                        JsCallbackNames.taskReward,
                        BridgeJson.failure(code, message));
            }
        });
        MYSDK.getInstance().setProfitInfoListCallBack(new IProfitInfoListCallBack() {
            @Override
            public void onSuccess(List<TransactionRecord> records, boolean hasMore, String offset) {
                foyoJs.callJSResult(activity,
                        webView,
                        JsCallbackNames.profitInfoList,
                        getProfitInfoListResult(records, hasMore, offset));
            }

            @Override
            public void onFail(int code, String message) {
                foyoJs.callJSResult(activity,
                        webView,
                        JsCallbackNames.profitInfoList,
                        BridgeJson.failure(code, message));
            }
        });
        MYSDK.getInstance().setWithdrawInfoListCallback(new IWithdrawInfoListCallback() {
            @Override
            public void onSuccess(List<RechargeRecord> records, boolean hasMore, String offset) {
                foyoJs.callJSResult(activity,
                        webView,
                        JsCallbackNames.withdrawInfoList,
                        getWithdrawInfoListResult(records, hasMore, offset));
            }

            @Override
            public void onFail(int code, String message) {
                foyoJs.callJSResult(activity,
                        webView,
                        JsCallbackNames.withdrawInfoList,
                        BridgeJson.failure(code, message));
            }
        });

        // A successful withdrawal sends only the new withdrawId; the page can then ask for the
        // full record through the withdrawInfo callback.
        MYSDK.getInstance().setFoyoWithdrawCallback(new IMYWithdrawCallback() {
            @Override
            public void onSuccess(String withdrawId) {
                foyoJs.callJSResult(activity,
                        webView,
                        JsCallbackNames.withdraw,
                        getSuccessResult(withdrawId));
            }

            @Override
            public void onFail(int code, String message) {
                foyoJs.callJSResult(activity,
                        webView,
                        JsCallbackNames.withdraw,
                        BridgeJson.failure(code, message));
            }
        });
        MYSDK.getInstance().setFoyoWithdrawInfoCallback(new IMYWithdrawInfoCallback() {
            @Override
            public void onSuccess(RechargeRecord rechargeRecord) {
                foyoJs.callJSResult(activity,
                        webView,
                        JsCallbackNames.withdrawInfo,
                        getWithdrawInfoResult(rechargeRecord));
            }

            @Override
            public void onFail(int code, String message) {
                foyoJs.callJSResult(activity,
                        webView,
                        JsCallbackNames.withdrawInfo,
                        BridgeJson.failure(code, message));
            }
        });

        // Here onFail is declared before onSuccess; the order of the overrides has no effect.
        MYSDK.getInstance().setWithdrawPageModelListCallback(new IWithdrawPageModelListCallback() {
            @Override
            public void onFail(int code, String message) {
                foyoJs.callJSResult(activity,
                        webView,
                        JsCallbackNames.withdrawPageList,
                        BridgeJson.failure(code, message));
            }
            @Override
            public void onSuccess(List<StatusInfo> statusInfoList) {
                foyoJs.callJSResult(activity,
                        webView,
                        JsCallbackNames.withdrawPageList,
                        getWithdrawPageList(statusInfoList));
            }
        });
        // Every ad lifecycle event shares the videoAd key and is told apart by the event name
        // passed as the third argument to BridgeJson.result. onLoadError forwards the SDK's code
        // and message, and onRewardVerify sends a custom payload whose adState field carries the
        // event name instead.
        MYSDK.getInstance().setVideoAdCallback(new IVideoAdCallback() {
            @Override
            public void onAdClose() {
                foyoJs.callJSResult(activity,
                        webView,
                        JsCallbackNames.videoAd,
                        BridgeJson.result(1, "", "onAdClose"));
            }

            @Override
            public void onAdShow() {
                foyoJs.callJSResult(activity,
                        webView,
                        JsCallbackNames.videoAd,
                        BridgeJson.result(1, "", "onAdShow"));
            }

            @Override
            public void onAdVideoBarClick() {
                foyoJs.callJSResult(activity,
                        webView,
                        JsCallbackNames.videoAd,
                        BridgeJson.result(1, "", "onAdVideoBarClick"));
            }

            @Override
            public void onLoadError(int code, String message) {
                foyoJs.callJSResult(activity,
                        webView,
                        JsCallbackNames.videoAd,
                        BridgeJson.result(code, message, "onLoadError"));
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                foyoJs.callJSResult(activity,
                        webView,
                        JsCallbackNames.videoAd,
                        getVideoAdResult(rewardVerify, rewardAmount, rewardName));
            }

            @Override
            public void onSkippedVideo() {
                foyoJs.callJSResult(activity,
                        webView,
                        JsCallbackNames.videoAd,
                        BridgeJson.result(1, "", "onSkippedVideo"));
            }

            @Override
            public void onVideoComplete() {
                foyoJs.callJSResult(activity,
                        webView,
                        JsCallbackNames.videoAd,
                        BridgeJson.result(1, "", "onVideoComplete"));
            }

            @Override
            public void onVideoError() {
                foyoJs.callJSResult(activity,
                        webView,
                        JsCallbackNames.videoAd,
                        BridgeJson.result(1, "", "onVideoError"));
            }
        });
        // Delivers the request id as data.requestId, or a BridgeJson failure carrying the SDK's
        // code and message.
        MYSDK.getInstance().setRequestIdCallback(new IMYRequestIdCallback() {
            @Override
            public void onSuccess(String requestId) {
                foyoJs.callJSResult(activity,
                        webView,
                        JsCallbackNames.requestId,
                        getRequestIdResult(requestId));
            }

            @Override
            public void onFail(int code, String message) {
                foyoJs.callJSResult(activity,
                        webView,
                        JsCallbackNames.requestId,
                        BridgeJson.failure(code, message));
            }
        });
        MYSDK.getInstance().setQueryTaskRewardCallback(new IQueryTaskRewardCallback() {
            @Override
            public void onSuccess(int amount, String moneyType) {
                foyoJs.callJSResult(activity,
                        webView,
                        JsCallbackNames.queryTaskReward,
                        getQueryTaskRewardResult(amount, moneyType));
            }

            @Override
            public void onFail(int code, String message) {
                foyoJs.callJSResult(activity,
                        webView,
                        JsCallbackNames.queryTaskReward,
                        BridgeJson.failure(code, message));
            }
        });
        // The consume-reward success payload combines the request id with the price's amount and
        // currency.
        MYSDK.getInstance().setConsumeRewardCallback(new IMYConsumeRewardCallback() {
            @Override
            public void onSuccess(String requestId, Price price) {
                foyoJs.callJSResult(activity,
                        webView,
                        JsCallbackNames.consumeReward,
                        getConsumeRewardResult(requestId, price));
            }

            @Override
            public void onFail(int code, String message) {
                foyoJs.callJSResult(activity,
                        webView,
                        JsCallbackNames.consumeReward,
                        BridgeJson.failure(code, message));
            }
        });
        // Sends the first-login flag to the page as data.isFirstLogin.
        MYSDK.getInstance().setFirstLoginCallback(new IMYFirstLoginCallback() {
            @Override
            public void onSuccess(boolean isFirstLogin) {
                foyoJs.callJSResult(activity,
                        webView,
                        JsCallbackNames.firstLogin,
                        getFirstLoginResult(isFirstLogin));
            }

            @Override
            public void onFail(int code, String message) {
                foyoJs.callJSResult(activity,
                        webView,
                        JsCallbackNames.firstLogin,
                        BridgeJson.failure(code, message));
            }
        });

        //申请权限
        TTAdSdk.getAdManager().requestPermissionIfNecessary(this);

        // With a configured home URL, the install request is skipped entirely and the page loads
        // at once.
        if (!TextUtils.isEmpty(AppConfig.homeUrl)) {
            loadHomePage();
        } else {
            //调用install
            ApiClient apiClient = ApiClient.getInstance();
            // Both outcomes load the home page, so a failed or rejected install request never
            // leaves the WebView empty; only the moment the page loads depends on the network.
            IMYResultCallback installCallback = new IMYResultCallback() {
                @Override
                public void onSuccess() {
                    loadHomePage();
                }

                @Override
                public void onFail(int code, String message) {
                    loadHomePage();
                }
            };
            // The server timestamp is in seconds: 1700000000123 ms divided by 1000L gives
            // "1700000000" after integer division.
            String timestamp = "" + System.currentTimeMillis() / 1000L;
            String packageName = MYApplication.sContext.getPackageName();
            StringRequest request = new StringRequest(ServerSetting.url(AppConfig.installUrl), RequestMethod.POST);
            // A TreeMap keeps its keys sorted, so anything that walks params sees them in this
            // order: channel_id, game_id, package, plt, psign, tm, ver.
            TreeMap<String, String> params = new TreeMap<>();
            params.put("game_id", "YOUR_GAME_ID");
            params.put("channel_id", "YOUR_CHANNEL_ID");
            params.put("plt", "1");
            params.put("tm", timestamp);
            params.put("ver", "v1");
            params.put("package", packageName);
            // psign hashes the package name, the timestamp and the signing-certificate MD5 joined
            // together. That MD5 is empty when no signature could be read.
            String signatureMd5 = getSignatureMd5();
            params.put("psign", SignUtils.hash(packageName + timestamp + signatureMd5 + "YOUR_SIGN_SECRET"));
            // sign is computed last so that the map it receives already holds every other field,
            // psign included; adding it earlier would change which fields it covers.
            params.put("sign", SignUtils.sign(params, "YOUR_SIGN_SECRET"));
            request.add(params);
            // ResponseCallback passes the outcome of the request on to installCallback, which
            // loads the home page either way.
            apiClient.add(17, request, new ResponseCallback(apiClient, installCallback));
        }

        // The SDK is started only after every callback above is registered.
        MYSDK.getInstance().init(this);

        inputText = findViewById(R.id.et_input);

        findViewById(R.id.btn_testPage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, TestActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.btn_flush_web).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The typed text is trimmed and appended to the fixed CDN path prefix, so typing "
                // 45 " loads the same address as loadHomePage's fallback.
                String url = TextBuilder.start("http://game-cdn.example/douyin").append(inputText.getText().toString().trim()).toString();
                webView.loadUrl(url);
            }
        });
    }

    // Lower-case hex MD5 of the first signing certificate, or "" when unavailable.
    private String getSignatureMd5() {
        // Stays null when the package lookup fails, which leads to the empty result below.
        Signature[] signatures = null;
        PackageManager packageManager = MYApplication.sContext.getPackageManager();
        try {
            // GET_SIGNATURES fills PackageInfo.signatures; only the first entry is hashed below.
            PackageInfo packageInfo = packageManager.getPackageInfo(MYApplication.sContext.getPackageName(), PackageManager.GET_SIGNATURES);
            if (packageInfo != null) {
                signatures = packageInfo.signatures;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no signature available, an empty value is sent
        }
        // The result stays empty when there is no signature or when the digest throws; otherwise
        // it holds 32 hex characters for the 16-byte MD5.
        String result = "";
        if (signatures != null && signatures.length != 0) {
            byte[] bytes = signatures[0].toByteArray();
            char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.update(bytes);
                byte[] hash = digest.digest();
                char[] chars = new char[hash.length * 2];
                int index = 0;
                for (int i = 0; i < hash.length; i++) {
                    byte b = hash[i];
                    // b is widened to a sign-extended int, so the & 0xf mask is needed. For the
                    // byte 0xAB (-85), b >>> 4 gives 0x0FFFFFFA, masked to 0xA, which is 'a'; b &
                    // 0xf gives 0xB, which is 'b'.
                    chars[index++] = hexDigits[b >>> 4 & 0xf];
                    chars[index++] = hexDigits[b & 0xf];
                }
                result = new String(chars);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Builds {code:1, message:"success", data:{withdrawId}}; if a JSONException occurs, it logs it
     * and returns whatever had been built up to that point.
     */
    private String getSuccessResult(String withdrawId) {
        JSONObject object = new JSONObject();
        try {
            object.put("code", 1);
            object.put("message", "success");
            JSONObject data = new JSONObject();
            data.put("withdrawId", withdrawId);
            object.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Copies the record's fields into data under the same names. getWithdrawInfoListResult reuses
     * this method, so both withdraw callbacks send records with the same shape. rechargeRecord
     * must not be null, because a NullPointerException is not caught here.
     */
    private String getWithdrawInfoResult(RechargeRecord rechargeRecord) {
        JSONObject object = new JSONObject();
        try {
            object.put("code", 1);
            object.put("message", "success");
            JSONObject data = new JSONObject();
            data.put("amount", rechargeRecord.amount);
            data.put("reason", rechargeRecord.reason);
            data.put("createTime", rechargeRecord.createTime);
            data.put("modifyTime", rechargeRecord.modifyTime);
            data.put("status", rechargeRecord.status);
            data.put("type", rechargeRecord.type);
            data.put("id", rechargeRecord.id);
            object.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Renames fields for the page: preCheckErrNo becomes status, taskKey becomes withdrawKey and
     * daily becomes isDaily. An empty list yields an empty withdrawPageList array.
     */
    private String getWithdrawPageList(List<StatusInfo> statusInfoList) {
        JSONObject object = new JSONObject();
        try {
            object.put("code", 1);
            object.put("message", "success");
            JSONObject data = new JSONObject();
            JSONArray array = new JSONArray();
            for (int i = 0; i < statusInfoList.size(); i++) {
                StatusInfo statusInfo = statusInfoList.get(i);
                JSONObject item = new JSONObject();
                item.put("status", statusInfo.preCheckErrNo);
                item.put("withdrawKey", statusInfo.taskKey);
                item.put("isDaily", statusInfo.daily);
                array.put(item);
            }
            data.put("withdrawPageList", array);
            object.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Marks the payload with adState "onRewardVerify", so the page can tell a reward verification
     * apart from the other videoAd events.
     */
    private String getVideoAdResult(boolean rewardVerify, int rewardAmount, String rewardName) {
        JSONObject object = new JSONObject();
        try {
            object.put("code", 1);
            object.put("message", "success");
            JSONObject data = new JSONObject();
            data.put("adState", "onRewardVerify");
            data.put("rewardVerify", rewardVerify);
            data.put("rewardAmount", rewardAmount);
            data.put("rewardName", rewardName);
            object.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    private String getRequestIdResult(String requestId) {
        JSONObject object = new JSONObject();
        try {
            object.put("code", 1);
            object.put("message", "success");
            JSONObject data = new JSONObject();
            data.put("requestId", requestId);
            object.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Builds data from the queried amount and moneyType with a fixed success code.
     */
    private String getQueryTaskRewardResult(int amount, String moneyType) {
        JSONObject object = new JSONObject();
        try {
            object.put("code", 1);
            object.put("message", "success");
            JSONObject data = new JSONObject();
            data.put("amount", amount);
            data.put("moneyType", moneyType);
            object.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * price.currency is converted with toString(), so a null currency throws instead of becoming
     * text; price must not be null either.
     */
    private String getConsumeRewardResult(String requestId, Price price) {
        JSONObject object = new JSONObject();
        try {
            object.put("code", 1);
            object.put("message", "success");
            JSONObject data = new JSONObject();
            data.put("requestId", requestId);
            data.put("amount", price.amount);
            data.put("moneyType", price.currency.toString());
            object.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    private String getWalletInfoResult(List<Balance> balanceList) {
        JSONObject object = new JSONObject();
        try {
            object.put("code", 1);
            object.put("message", "success");
            JSONObject data = new JSONObject();
            JSONArray array = new JSONArray();
            for (Balance balance : balanceList) {
                JSONObject item = new JSONObject();
                // String.valueOf turns a null currency into the text "null" instead of throwing.
                item.put("moneyType", String.valueOf(balance.currency));
                item.put("amount", balance.amount);
                array.put(item);
            }
            data.put("walletInfo", array);
            object.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    private String getTaskRewardResult(String orderId, int amount, String moneyType) {
        JSONObject object = new JSONObject();
        try {
            object.put("code", 1);
            object.put("message", "success");
            JSONObject data = new JSONObject();
            data.put("orderId", orderId);
            data.put("amount", amount);
            data.put("moneyType", moneyType);
            object.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Renames recordId to id and title to desc. hasMore and offset are passed through so the page
     * can request the next batch.
     */
    private String getProfitInfoListResult(List<TransactionRecord> records, boolean hasMore, String offset) {
        JSONObject object = new JSONObject();
        try {
            object.put("code", 1);
            object.put("message", "success");
            JSONObject data = new JSONObject();
            JSONArray array = new JSONArray();
            for (TransactionRecord record : records) {
                JSONObject item = new JSONObject();
                item.put("id", record.recordId);
                item.put("amount", record.amount);
                item.put("moneyType", String.valueOf(record.currency));
                item.put("desc", record.title);
                item.put("taskKey", record.taskKey);
                item.put("time", record.time);
                array.put(item);
            }
            data.put("profitInfoList", array);
            data.put("hasMore", hasMore);
            data.put("offset", offset);
            object.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    private String getWithdrawInfoListResult(List<RechargeRecord> records, boolean hasMore, String offset) {
        JSONObject object = new JSONObject();
        try {
            object.put("code", 1);
            object.put("message", "success");
            JSONObject data = new JSONObject();
            JSONArray array = new JSONArray();
            for (RechargeRecord record : records) {
                // Each record is serialized by getWithdrawInfoResult and parsed back to take its
                // data object. If that data object is missing, getJSONObject throws a
                // JSONException, which ends the loop and leaves a partial list.
                array.put(new JSONObject(getWithdrawInfoResult(record)).getJSONObject("data"));
            }
            data.put("withdrawInfoList", array);
            data.put("hasMore", hasMore);
            data.put("offset", offset);
            object.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Wraps the flag as data.isFirstLogin with code 1.
     */
    private String getFirstLoginResult(boolean isFirstLogin) {
        JSONObject object = new JSONObject();
        try {
            object.put("code", 1);
            object.put("message", "success");
            JSONObject data = new JSONObject();
            data.put("isFirstLogin", isFirstLogin);
            object.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Starts at 0, so the first back press always falls into the toast branch.
     */
    public long lastBackPressTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A press at time t shows the toast and records t. A second press at t+1500 ms gives
            // 1500, which is not above 2000, so the screen finishes. A second press at t+2500
            // instead shows the toast again and resets the timer.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                // The toast is run through MYSDK's runOnMainThread.
                MYSDK.getInstance().runOnMainThread(new ToastMessage("再按一次退出APP"));
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Returning true consumes the back key, so the default back handling never runs and a
            // single press cannot close the screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only forwards to the superclass; any permission results from the
     * requestPermissionIfNecessary call arrive here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
