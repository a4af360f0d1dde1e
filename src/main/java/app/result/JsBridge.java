/*
 * Connects page JavaScript to native code through URLs with a custom scheme. A URL reported
 * through reportLocalEvent is checked against allowedActions and posted to a main-looper handler.
 * For the dispatch_message host the bridge asks the page to flush its queue, and the page answers
 * with a private setresult URL that carries a Base64 JSON array. Each decoded message is posted
 * again and run by handleCall, which answers query functions through a JavaScript callback and
 * performs action functions. The owner must set fragmentRef and webViewRef.
 */
package app.result;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import ad.event.reporter.EventReporter;
import app.ad.core.AdAppBase;
import app.ad.core.LoginAppData;
import app.login.model.Announce;
import app.login.share.EventLogger;
import app.login.sms.WebViewFragment;
import app.log.LogUtils;
import common.util.SdkUtils;
import device.network.ClipboardHelper;
import device.network.MessageHandler;
import device.network.ResourceIds;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * WebView JS bridge.
 */
public class JsBridge implements MessageHandler.HandlerCallback {

    /**
     * Hosts that isAllowed accepts, filled once in the static block; only the keys are checked,
     * and the true values are never read.
     */
    public static Map<String, Boolean> allowedActions;
    /**
     * Weak references, so the bridge does not keep the fragment, WebView or context alive; without
     * a live WebView no JavaScript is sent back to the page.
     */
    public WeakReference<Fragment> fragmentRef;
    public WeakReference<WebView> webViewRef;
    public WeakReference<Context> contextRef;
    public Handler handler;
    public LoginAppData appData;

    /**
     * One queued call decoded from the page: msgType and func are required, callbackId is null
     * when the page expects no answer, and params may be null.
     */
    public static class BridgeMessage {
        public String msgType;
        public String callbackId;
        public String func;
        public JSONObject params;
    }

    public JsBridge(LoginAppData appData, Context context) {
        this.appData = appData;
        contextRef = new WeakReference<>(context);
        // The handler passes each message back to this bridge's handleMessage.
        handler = new MessageHandler(Looper.getMainLooper(), this);
    }

    /**
     * Called from page JavaScript. It returns true once the URL is non-empty, uses the custom
     * scheme and has an allowed host, and then queues it for the main thread; false means the URL
     * was refused.
     */
    @JavascriptInterface
    public boolean reportLocalEvent(String url) {
        // Without app data every URL is refused.
        if (appData == null) {
            return false;
        }

        if (SdkUtils.isEmpty(url)) {
            return false;
        }
        try {
            // For example, a URL with the custom scheme and the dispatch_message host passes,
            // while an http URL fails on the scheme.
            Uri urlUri = Uri.parse(url);
            if (isAllowed(urlUri)) {
                try {
                    // 10: custom protocol uri
                    Message msg = handler.obtainMessage(10);
                    msg.obj = urlUri;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                }
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * getHost can return null, and containsKey on a ConcurrentHashMap throws for a null key; the
     * catch turns that into false.
     */
    private boolean isAllowed(Uri uri) {
        try {
            if (uri != null && "bytedance".equals(uri.getScheme())) {
                String host = uri.getHost();
                return allowedActions.containsKey(host);
            }
        } catch (Exception e) {
        }

        return false;
    }

    public void handleUri(Uri uri) {
        try {
            String host = uri.getHost();
            // Only these two allowed hosts reach handleUrl; the other allowed hosts pass isAllowed
            // but are ignored here.
            if ("private".equals(host) || "dispatch_message".equals(host)) {
                String url = uri.toString();
                handleUrl(url);
            }
        } catch (Exception e) {
            LogUtils.error("handleUri exception: ", e);
        }
    }

    public final void handleFetchQueue(String messageBase64) {
        try {
            // Decodes with the platform default charset; the text must be a JSON array of message
            // objects, for example [{"__msg_type":"call","func":"appInfo","__callback_id":"1"}].
            String messageText = new String(Base64.decode(messageBase64, Base64.NO_WRAP));
            JSONArray jsonArray = new JSONArray(messageText);
            int arrayLen = jsonArray.length();
            for (int idx = 0; idx < arrayLen; ++idx) {
                JSONObject jsonObject = jsonArray.getJSONObject(idx);
                BridgeMessage bridgeMessage = new BridgeMessage();
                // getString throws when __msg_type is missing, and the catch sits outside the
                // loop, so the rest of that batch is dropped as well.
                bridgeMessage.msgType = jsonObject.getString("__msg_type");
                bridgeMessage.callbackId = jsonObject.optString("__callback_id", null);
                bridgeMessage.func = jsonObject.optString("func");
                bridgeMessage.params = jsonObject.optJSONObject("params");
                // Each valid message is posted on its own, so calls run one at a time on the main
                // thread in array order.
                if (!SdkUtils.isEmpty(bridgeMessage.msgType) && !SdkUtils.isEmpty(bridgeMessage.func)) {
                    // 11: bridge message
                    Message msg = handler.obtainMessage(11);
                    msg.obj = bridgeMessage;
                    handler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void handleMessage(Message message) {
        if (message == null) {
            return;
        }
        // Any other what value is ignored.
        switch (message.what) {
            case 10: {
                Uri uri = null;
                try {
                    if (message.obj instanceof Uri) {
                        uri = (Uri) message.obj;
                    }
                    if (uri != null) {
                        handleUri(uri);
                    }
                } catch (Exception e) {
                }
                break;
            }
            case 11: {
                if (message.obj instanceof BridgeMessage) {
                    try {
                        BridgeMessage bridgeMessage = (BridgeMessage) message.obj;
                        handleCall(bridgeMessage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
        }
    }

    /**
     * Acts only on URLs with the custom scheme: the exact dispatch_message URL makes the page
     * flush its queue, and a setresult URL carries the flushed queue back.
     */
    public void handleUrl(String url) {
        if (url == null) {
            return;
        }
        if (!url.startsWith("bytedance://")) {
            return;
        }
        try {
            if (url.equals("bytedance://dispatch_message/")) {
                WebView webView = null;
                if (webViewRef != null) {
                    webView = webViewRef.get();
                }
                if (webView != null) {
                    // Asks the page script for its pending messages; they come back later as a
                    // private setresult URL through reportLocalEvent.
                    webView.loadUrl("javascript:ToutiaoJSBridge._fetchQueue();void(0);");
                }
            } else if (url.startsWith("bytedance://private/setresult/")) {
                // 30 is the length of the setresult prefix, so the message type runs from there to
                // the first '&' and the payload follows it; for example, a URL ending in
                // setresult/SCENE_FETCHQUEUE&abc gives type SCENE_FETCHQUEUE and payload abc.
                int end = url.indexOf('&', 30);
                if (end > 0) {
                    String msgType = url.substring(30, end);
                    String msg = url.substring(end + 1);
                    // Other message types, and an empty payload, are dropped.
                    if (msgType.equals("SCENE_FETCHQUEUE")) {
                        if (msg.length() > 0) {
                            handleFetchQueue(msg);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs one decoded message on the main thread; only messages of type call are handled.
     * getAnnounceID and appInfo write their results into params and mark the call valid, and only
     * valid calls that carry a callback id get an answer. log_event, copyToClipboard, download_app
     * and toast act without an answer. Any error, checked ones included, is rethrown unchecked to
     * handleMessage.
     */
    public final void handleCall(BridgeMessage bridgeMessage) {
        try {
            String funcName = bridgeMessage.func;
            if (!"call".equals(bridgeMessage.msgType)) {
                return;
            }

            JSONObject params = bridgeMessage.params;
            boolean valid = false;
            if ("getAnnounceID".equals(funcName)) {
                // Without the fragment, or when it is not a WebViewFragment, valid stays false and
                // no answer is sent.
                if (fragmentRef != null && fragmentRef.get() != null && fragmentRef.get() instanceof WebViewFragment) {
                    WebViewFragment webViewFragment = (WebViewFragment) fragmentRef.get();
                    Announce announce = webViewFragment.announce;
                    if (announce == null) {
                        valid = false;
                    } else {
                        // params doubles as the reply object, so a call without params throws here
                        // and handleMessage catches and prints the error.
                        params.put("announce_id", announce.id);
                        valid = true;
                    }
                }
            } else if ("appInfo".equals(funcName)) {
                if (appData.parent == null) {
                    // Thrown before any result is written; it reaches handleMessage through the
                    // catch at the end of this method.
                    throw new IllegalStateException("appContxt not init");
                }
                params.put("appName", "light_game_sdk");
                params.put("appVersion", ((AdAppBase) appData.parent).versionName);
                params.put("sdk_version", 149);
                params.put("sdk_version_name", "1.4.9");
                params.put("sdk_type", "lg_sdk");
                params.put("deviceId", EventReporter.getDeviceInfo());
                params.put("clientkey_douyin", LoginSession.getInstance().dyAppId);
                valid = true;
            }
            String callbackId = bridgeMessage.callbackId;
            // A call without a callback id gets no answer; its action below still runs
            if (valid && !SdkUtils.isEmpty(callbackId)) {
                try {
                    JSONObject eventMessage = new JSONObject();
                    eventMessage.put("__msg_type", "callback");
                    eventMessage.put("__callback_id", callbackId);
                    if (params != null) {
                        eventMessage.put("__params", params);
                    }
                    WebView webView = null;
                    if (webViewRef != null) {
                        webView = webViewRef.get();
                    }
                    if (webView != null) {
                        // The reply goes to the page's message handler as an inline object literal
                        // holding the callback id and the filled params.
                        webView.loadUrl("javascript:ToutiaoJSBridge._handleMessageFromToutiao(" + eventMessage.toString() + ")");
                    }
                } catch (Exception e) {
                }
            }

            // These actions are checked after the reply step, and none of them sets valid, so they
            // never get a callback answer.
            if ("log_event".equals(bridgeMessage.func)) {
                String label = params.optString("label");
                String eventType;
                try {
                    eventType = params.optString("event_type_value");
                } catch (Exception ex) {
                    eventType = "";
                }
                // Label and event type come from params; a missing key becomes an empty string.
                EventLogger.logEvent("Light_GAME", "Light_GAME", label, eventType, 0);
            } else if ("copyToClipboard".equals(bridgeMessage.func)) {
                JSONObject mParams = bridgeMessage.params;

                // Nothing is copied when content is missing; the toast is shown before the text is
                // copied.
                if (mParams.has("content")) {
                    SdkUtils.showToast(contextRef.get(), ResourceIds.getInstance().getIdentifier("string", "game_record_clipboard"));
                    ClipboardHelper.copyText(contextRef.get(), "copyToClipboard", mParams.optString("content"));
                }
            } else if ("download_app".equals(bridgeMessage.func)) {
                String appName = bridgeMessage.params.optString("app_name");
                String downloadUrl = bridgeMessage.params.optString("download_url");
                Context context = contextRef.get();

                // Set only after enqueue succeeds.
                long downloadId = -1;
                if (SdkUtils.isEmpty(downloadUrl) || context == null) {
                    // These returns happen before the try, so an empty URL or a cleared context
                    // opens nothing at all.
                    return;
                }

                // when no download task was queued, the finally block opens the link instead
                try {
                    DownloadManager downloadManager;
                    try {
                        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                        // Returning here still runs the finally block below, so without a
                        // DownloadManager the URL is opened in a viewer instead.
                        if (downloadManager == null) {
                            return;
                        }
                    } catch (Exception ex) {
                        return;
                    }
                    try {
                        Uri uri = Uri.parse(downloadUrl);
                        String fileName = uri.getLastPathSegment();
                        if (SdkUtils.isEmpty(fileName)) {
                            if (!SdkUtils.isEmpty(appName)) {
                                fileName = appName;
                            } else {
                                fileName = "default.apk";
                            }
                        }
                        // The title shown in the notification falls back to the file name.
                        if (SdkUtils.isEmpty(appName)) {
                            appName = fileName;
                        }
                        DownloadManager.Request request = new DownloadManager.Request(uri);
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        // The suffix is added after the title was chosen, so a name game becomes
                        // game.apk on disk but stays game as the title.
                        if (!fileName.endsWith(".apk")) {
                            fileName = fileName + ".apk";
                        }
                        String mimeType = "application/vnd.android.package-archive";
                        if (!SdkUtils.isEmpty(mimeType)) {
                            request.setMimeType(mimeType);
                        }
                        request.setTitle(appName);
                        File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                        // Enqueues when the public Downloads directory exists, could be created,
                        // or is null; when creating it fails, nothing is queued and the URL is
                        // opened instead.
                        if (downloadDir == null || downloadDir.exists() || downloadDir.mkdirs()) {
                            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                            request.setAllowedOverRoaming(false);
                            long enqueued = downloadManager.enqueue(request);
                            SdkUtils.showToast(context, context.getString(ResourceIds.getInstance().getIdentifier("string", "toast_download_app")));
                            downloadId = enqueued;
                        }
                    } catch (Throwable t) {
                        LogUtils.error("add download task error:", t);
                    }
                } finally {
                    if (downloadId < 0) {
                        try {
                            // Hands the URL to whichever app handles it; errors here are
                            // swallowed, and the page gets no signal either way.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            Uri uri = Uri.parse(downloadUrl);
                            intent.setData(uri);
                            context.startActivity(intent);
                        } catch (Exception ex) {
                        }
                    }
                }
            } else if ("toast".equals(bridgeMessage.func)) {
                //在WebView中弹Toast
                String text = (String) bridgeMessage.params.get("text");
                // params.get throws when text is missing, and the cast fails for a non-string
                // value; both end up in handleMessage's catch.
                SdkUtils.showToast(contextRef.get(), text);
            }
        } catch (Throwable t) {
            // Checked exceptions such as JSONException leave this method undeclared but unchanged,
            // so callers that catch Exception still see them.
            throw JsBridge.<RuntimeException>sneakyThrow(t);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as is; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

    static {
        // Filled once when the class loads, before any instance can check a host.
        allowedActions = new ConcurrentHashMap<>();
        allowedActions.put("log_event", true);
        allowedActions.put("open", true);
        allowedActions.put("download_app", true);
        allowedActions.put("disable_swipe", true);
        allowedActions.put("view_image_list", true);
        allowedActions.put("close_current_page", true);
        allowedActions.put("private", true);
        allowedActions.put("dispatch_message", true);
    }
}
