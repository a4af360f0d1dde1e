package app.login.sms;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.ad.core.LoginAppData;
import app.webview.download.WebSettingsConfigurer;
import d.a.b.j.H5PayResult;
import app.log.LogUtils;
import common.util.SdkUtils;
import app.result.LoginSession;
import sdk.view.ViewFinder;
import app.download.net.HttpClient;
import app.download.net.KeyValuePair;
import device.network.BackPressHandler;
import device.network.ResourceIds;
import device.network.SdkWindowUtils;
import game.sdk.api.ApiEndpoints;
import app.login.share.EventLogger;

public class PayWebFragment extends BaseFragment implements BackPressHandler {

    /**
     * Order number from the extra_order argument, set in onActivityCreated and sent as order_no by
     * orderQueryTask; it stays null if newInstance was given an empty one.
     */
    public String orderNo;
    // 1: 支付宝, 2: 微信, -1: 尚未确定
    public int payWay = -1;
    public WebView webView;
    public TextView pageTitleView;
    public LinearLayout loadFailLayout;
    public Button reloadButton;
    public ProgressBar progressBar;
    public Activity activity;
    /**
     * Set by the reload button and cleared by either onReceivedError; while it is true,
     * onPageStarted leaves a visible failure layout in place.
     */
    public boolean reloadRequested = false;
    /**
     * Set when a main-frame load fails; onPageFinished then keeps the WebView hidden until the
     * reload button clears it.
     */
    public boolean loadFailed = false;
    public String referUrl;
    /**
     * Lets the 4.4.3/4.4.4 tenpay workaround run once per fragment; after the first script
     * redirect it stays false.
     */
    public boolean needsBaseUrlLoad = true;

    /**
     * Runs off the main thread and reports only by posting message 2 to presenter. An empty response
     * sends nothing, so the screen stays open with no result.
     */
    public Runnable orderQueryTask = new Runnable() {

        @Override
        public void run() {
            // The query identifies the caller by local app id, the logged-in openId and token, and
            // the order kept in orderNo.
            ArrayList<KeyValuePair> params = new ArrayList<KeyValuePair>();
            params.add(new KeyValuePair("type", "CLIENT"));
            params.add(new KeyValuePair("app_id", LoginSession.getInstance().localAppId));
            params.add(new KeyValuePair("user_id", LoginAppData.getInstance().openId));
            params.add(new KeyValuePair("token", LoginAppData.getInstance().token));
            params.add(new KeyValuePair("order_no", orderNo));
            try {
                // Runs synchronously on this worker thread; any non-JSON exception from the
                // request lands in the generic catch and becomes error 102.
                String response = HttpClient.DownloadHelper.request(ApiEndpoints.ORDER_STATUS,
                        params);
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                JSONObject jObj = new JSONObject(response);
                final String message = jObj.optString("message");
                // These defaults survive only when message is not "success" and data is missing;
                // if data exists, its error_msg and error_code replace them even when absent,
                // since optString gives "" and optInt gives 0.
                int errorCode = 102;
                String errorMsg = "创建订单接口请求失败,未获取到失败信息!";
                JSONObject jData = jObj.optJSONObject("data");
                if (!"success".equals(message)) {
                    if (jData != null) {
                        errorMsg = jData.optString("error_msg");
                        errorCode = jData.optInt("error_code");
                    }
                    notifyFailed(errorCode, errorMsg);
                } else {
                    // A success reply with any trade_status other than PAID is reported as code
                    // 104 with the status text as the message, which handleMessage treats as a
                    // cancel; trade_status "WAIT" ends up as error_msg "104:WAIT".
                    String tradeStatus = jData.optString("trade_status");
                    if ("PAID".equals(tradeStatus)) {
                        notifyPaid();
                    } else {
                        notifyFailed(104, tradeStatus);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                notifyFailed(102, "订单查询结果解析出错:" + e.getMessage());
                return;
            } catch (Exception e) {
                notifyFailed(102, "订单查询接口请求出错:" + e.getMessage());
                return;
            }
        }

        // Both helpers build a fresh Message with what 2 and a PayResult; if presenter is null the
        // result is dropped and the fragment receives no outcome.
        public final void notifyFailed(int errorCode, String errorMsg) {
            if (presenter != null) {
                Message msg = new Message();
                msg.what = 2;
                PayResult result = new PayResult();
                result.success = false;
                result.errorCode = errorCode;
                result.errorMsg = errorMsg;
                msg.obj = result;
                presenter.sendMessage(msg);
            }
        }

        // Only success is set here; errorCode and errorMsg keep their defaults, which
        // handleMessage does not read on the success path.
        public final void notifyPaid() {
            if (presenter != null) {
                Message msg = new Message();
                msg.what = 2;
                PayResult result = new PayResult();
                result.success = true;
                msg.obj = result;
                presenter.sendMessage(msg);
            }
        }
    };

    /**
     * On resume, back from WeChat, only the WeChat path (payWay 2) polls the server. Alipay
     * results arrive as message 1 from the H5 callback. Each call starts a new query thread.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (payWay == 2) {
            new Thread(this.orderQueryTask).start();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Results can arrive after the user has left; with no activity, or one already finishing,
        // the message is ignored without setting a result.
        final Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 1: {
                H5PayResult r = (H5PayResult) msg.obj;
                if (r != null) {
                    String resultCode = r.resultCode;
                    // Alipay result codes map as the messages below state: 6001 becomes a cancel
                    // with error 104, 9000 becomes success with error 0, and any other code
                    // becomes failure 102 with the raw code as error_msg; all three report pay_way
                    // 1.
                    if ("6001".equals(resultCode)) {
                        EventLogger.logEvent("Light_GAME", "click_button", "click_cancel_pay", 6001);
                        Intent intent = new Intent();
                        intent.putExtra("result_code", "result_pay");
                        intent.putExtra("error_code", 104);
                        intent.putExtra("error_msg", "6001:用户中途取消");
                        intent.putExtra("pay_way", 1);
                        activity.setResult(Activity.RESULT_CANCELED, intent);
                        activity.finish();
                        return;
                    } else if ("9000".equals(resultCode)) {
                        EventLogger.logEvent("Light_GAME", "pay_result", "client_pay_result", "success", 9000);
                        Intent intent = new Intent();
                        intent.putExtra("result_code", "result_pay");
                        intent.putExtra("error_code", 0);
                        intent.putExtra("error_msg", "9000:支付成功");
                        intent.putExtra("pay_way", 1);
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                        return;
                    } else {
                        try {
                            // The code is parsed only for the analytics event; a non-numeric code
                            // skips that event and still finishes with error 102.
                            int errorCode = Integer.parseInt(resultCode);
                            EventLogger.logEvent("Light_GAME", "pay_result", "client_pay_result", "fail", errorCode);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        Intent intent = new Intent();
                        intent.putExtra("result_code", "result_pay");
                        intent.putExtra("error_code", 102);
                        intent.putExtra("error_msg", resultCode);
                        intent.putExtra("pay_way", 1);
                        activity.setResult(Activity.RESULT_CANCELED, intent);
                        activity.finish();
                        return;
                    }
                }
            }
            // A null H5 result reaches this break and leaves the activity open.
            break;
            case 2: {
                PayResult result = (PayResult) msg.obj;
                // A PayResult from orderQueryTask: success finishes with RESULT_OK, error 0 and
                // pay_way 2.
                if (result.success) {
                    EventLogger.logEvent("Light_GAME", "pay_result", "client_pay_result", "success", 0);
                    Intent intent = new Intent();
                    intent.putExtra("result_code", "result_pay");
                    intent.putExtra("error_code", 0);
                    intent.putExtra("error_msg", "PAID:支付成功");
                    intent.putExtra("pay_way", 2);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                } else {
                    Intent intent = new Intent();
                    // In this branch error_msg carries the code as a prefix, so errorCode 102 with
                    // "timeout" becomes "102:timeout".
                    String errorMsg = result.errorCode + ":" + result.errorMsg;
                    intent.putExtra("result_code", "result_pay");
                    // Only 104, which orderQueryTask uses for a non-PAID trade status, counts as a
                    // user cancel; every other failure code is passed to the caller as 102, while
                    // the event logs the original code.
                    if (result.errorCode == 104) {
                        EventLogger.logEvent("Light_GAME", "click_button", "click_cancel_pay", result.errorMsg, 0);
                        intent.putExtra("error_code", 104);
                    } else {
                        EventLogger.logEvent("Light_GAME", "pay_result", "client_pay_result", "fail", result.errorCode);
                        intent.putExtra("error_code", 102);
                    }
                    intent.putExtra("error_msg", errorMsg);
                    intent.putExtra("pay_way", 2);
                    activity.setResult(Activity.RESULT_CANCELED, intent);
                    activity.finish();
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A failure here is only printed, so the cashier still opens and logs its window_show
            // event.
            SdkWindowUtils.setSoftInputMode(getActivity(), -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventLogger.logEvent("Light_GAME", "window_show", "cashier_desk_window");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy, and destroy errors are swallowed so teardown
        // still reaches the soft input restore; the field is then set to null.
        if (webView != null) {
            webView.removeAllViews();
            try {
                webView.destroy();
            } catch (Throwable e) {
            }
            webView = null;
        }
        try {
            // Pairs with the setSoftInputMode call in onCreate.
            SdkWindowUtils.restoreSoftInputMode(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The views come from onCreateView, so that one must have run before this reads
        // pageTitleView and webView.
        super.onActivityCreated(savedInstanceState);
        // The activity is cached for the back listener and onBackPressed, which both finish it
        // with a cancel result.
        activity = getActivity();
        if (activity == null) {
            return;
        }
        // newInstance always sets arguments; keys it left out because their values were empty read
        // back here as null.
        Bundle bundle = getArguments();
        String payUrl = bundle.getString("extra_url");
        orderNo = bundle.getString("extra_order");
        referUrl = bundle.getString("extra_refer");
        String mTitle = bundle.getString("extra_title");
        if (!TextUtils.isEmpty(mTitle)) {
            pageTitleView.setText(mTitle);
        }
        // The inherited backView sends the same 104 cancel result as onBackPressed.
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    EventLogger.logEvent("Light_GAME", "click_button", "click_cancel_pay");
                    Intent intent = new Intent();
                    intent.putExtra("result_code", "result_pay");
                    intent.putExtra("error_code", 104);
                    intent.putExtra("error_msg", "用户点击返回按钮取消支付");
                    activity.setResult(Activity.RESULT_CANCELED, intent);
                    activity.finish();
                }
            });
        }

        Activity hostActivity = getActivity();
        WebSettingsConfigurer configurer = new WebSettingsConfigurer(hostActivity);

        // Hardware acceleration is enabled on the configurer before configure applies its settings
        // to webView.
        configurer.hardwareAccel = true;
        configurer.configure(this.webView);
        final WebSettings webSettings = this.webView.getSettings();
        // On API 21 and above, HTTP subresources are blocked on HTTPS pages.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        final WebView webView = this.webView;

        // Both clients are attached before loadUrl so the first navigation already goes through
        // the payment routing and progress handling.
        webView.setWebViewClient(new PayWebViewClient());
        webView.setWebChromeClient(new PayChromeClient());

        // With no extra_url the WebView stays blank.
        if (!TextUtils.isEmpty(payUrl)) {
            webView.loadUrl(payUrl);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout and view ids are looked up by name at runtime through ResourceIds and ViewFinder.
        View topView = inflater.inflate(ResourceIds.getInstance().getIdentifier("layout", "lg_tt_ss_browser_fragment_layout"), container, false);
        webView = (WebView) ViewFinder.findView("id", "ss_webview", topView);
        pageTitleView = (TextView) ViewFinder.findView("id", "title", topView);
        loadFailLayout = (LinearLayout) ViewFinder.findView("id", "ll_loading_fail", topView);
        reloadButton = (Button) ViewFinder.findView("id", "btn_reload", topView);
        progressBar = (ProgressBar) ViewFinder.findView("id", "progress_bar", topView);
        // Reload sets reloadRequested so onPageStarted keeps the failure layout until the page
        // finishes, and clears loadFailed so onPageFinished can then hide it.
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadRequested = true;
                loadFailed = false;
                webView.reload();
                webView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
            }
        });
        return topView;
    }

    public static PayWebFragment newInstance(String payUrl, String orderNo, String referUrl, String mTitle) {
        Bundle args = new Bundle();
        if (!TextUtils.isEmpty(payUrl)) {
            args.putString("extra_url", payUrl);
        }
        if (!TextUtils.isEmpty(referUrl)) {
            args.putString("extra_refer", "http://www." + referUrl);
        }
        if (!TextUtils.isEmpty(orderNo)) {
            args.putString("extra_order", orderNo);
        }
        if (!TextUtils.isEmpty(mTitle)) {
            args.putString("extra_title", mTitle);
        }
        PayWebFragment fragment = new PayWebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean onBackPressed() {
        EventLogger.logEvent("Light_GAME", "click_button", "click_cancel_pay");
        // Unlike the Alipay and WeChat results, this cancel carries no pay_way extra.
        Intent intent = new Intent();
        intent.putExtra("result_code", "result_pay");
        intent.putExtra("error_code", 104);
        intent.putExtra("error_msg", "用户点击返回按钮取消支付");
        activity.setResult(Activity.RESULT_CANCELED, intent);
        activity.finish();
        // The back key is taken here, so the host keeps the cancel result set above.
        return true;
    }

    /**
     * Carries the order-status outcome from orderQueryTask to handleMessage as msg.obj of message
     * 2; errorCode and errorMsg are set only on failure.
     */
    public static class PayResult {

        public boolean success;
        public String errorMsg;
        public int errorCode;
    }


    /**
     * Runs on the UI thread and shares the failure flags and views with the fragment; together
     * with the reload button it decides when the failure layout or the page is shown.
     */
    public class PayWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // A page that finishes after a main-frame error keeps the failure layout; otherwise
            // the WebView is shown and the failure layout hidden.
            if (!loadFailed) {
                loadFailLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // On API 23 and above only the request-based overload below acts, so a failure is not
            // handled twice.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return;
            }
            webView.setVisibility(View.GONE);
            loadFailLayout.setVisibility(View.VISIBLE);
            reloadRequested = false;
            loadFailed = true;
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only main-frame failures switch to the failure layout; a failed image or script
            // leaves the page shown.
            if (request.isForMainFrame()) {
                webView.setVisibility(View.GONE);
                loadFailLayout.setVisibility(View.VISIBLE);
                reloadRequested = false;
                loadFailed = true;
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load instead of proceeding.
            handler.cancel();
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            if (SdkUtils.isDebug()) {
                view.getUrl();
            }
            super.doUpdateVisitedHistory(view, url, isReload);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // PayChromeClient hides the bar again once progress reaches 100.
            progressBar.setVisibility(View.VISIBLE);
            // A new navigation hides a leftover failure layout, except during a reload, where
            // onPageFinished decides.
            if (loadFailLayout.getVisibility() == View.VISIBLE && !reloadRequested) {
                loadFailLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {


            if (url.startsWith("weixin://")) {
                payWay = 2;
                Context ctx = getActivity();
                boolean weixinExists = false;
                try {
                    PackageManager manager = ctx.getPackageManager();
                    // getPackageInfo throws when the package is missing, so that case reaches the
                    // catch and leaves weixinExists false.
                    PackageInfo info = manager.getPackageInfo("com.tencent.mm", 0);
                    if (info != null) {
                        weixinExists = true;
                    }
                } catch (Exception e) {
                    LogUtils.log("check weixin install exceptin: ", e);
                }
                if (weixinExists) {
                    try {
                        Intent applink = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(applink);
                    } catch (ActivityNotFoundException ex) {
                        SdkUtils.showToast(getActivity(), "尚未安装微信,请使用其他方式支付");
                    } catch (Exception ignored) {
                    }
                    return true;
                } else {
                    SdkUtils.showToast(getActivity(), "尚未安装微信,请使用其他方式支付");
                    return true;
                }
            }

            // 交给支付宝SDK判断是否拦截该地址
            final PayTask task = new PayTask(getActivity());
            // The SDK delivers its result through the callback rather than on this call. The
            // result is posted as message 1, and it is dropped if presenter is null.
            boolean intercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {


                @Override
                public void onPayResult(H5PayResult result) {
                    if (presenter != null) {
                        Message.obtain(presenter, 1, result).sendToTarget();
                    }
                }
            });


            if (intercepted) {
                payWay = 1;
            }

            // startsWith("http") already covers https URLs.
            if (url.startsWith("http") || url.startsWith("https")) {
                // 处理微信支付宝以及其他情况的h5网页地址
                if (url.contains("wx.tenpay.com")) {
                    // 4.4.3和4.4.4系统版本的手机单独处理
                    if ("4.4.3".equals(android.os.Build.VERSION.RELEASE) || "4.4.4".equals(android.os.Build.VERSION.RELEASE)) {
                        if (needsBaseUrlLoad) {
                            // 仅第一次以referUrl为基础地址通过脚本跳转
                            view.loadDataWithBaseURL(referUrl, LogUtils.concat("<script>window.location.href=\"", url, "\";</script>"), "text/html", "utf-8", null);
                            needsBaseUrlLoad = false;
                            return false;
                        } else {
                            // 之后交给WebView自行加载
                            return false;
                        }
                    } else {
                        // 其余版本带上Referer头加载
                        Map<String, String> extraHeaders = new HashMap<String, String>(1);
                        extraHeaders.put("Referer", referUrl);
                        view.loadUrl(url, extraHeaders);
                        return true;
                    }
                } else {
                    if (!intercepted) {
                        // 未被支付宝拦截时由WebView加载
                        view.loadUrl(url);
                    }
                    // True here because either the fragment loaded the URL itself or the Alipay
                    // SDK took it.
                    return true;
                }

            } else {
                // 对于非http,https即非h5网页
                return true;
            }
        }
    }

    /**
     * Moves the progress bar with load progress and hides it once progress reaches 100.
     */
    public class PayChromeClient extends WebChromeClient {


        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progressBar.setProgress(newProgress);
            if (newProgress >= 100) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }
}
