/*
 * Shows a queue of announcements, one per fragment, each as a web page inside a popup that is an
 * activity notice, an update prompt or a user agreement. The list and the current index come from
 * the fragment arguments. onCreateView inflates the shared layout. onActivityCreated picks the
 * layout branch from the announcement type, wires the WebView and the JS bridge and, for updates,
 * a bound download, then loads the URL. The agree, update, skip and back actions call showNext,
 * which pushes a fresh fragment for the next index or finishes the activity after the last
 * announcement. onDestroy unbinds the download and tears down the WebView and the bridge.
 */
package app.login.sms;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.union.sdk.views.CircleWebview;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.ad.core.LoginAppData;
import app.webview.download.WebSettingsConfigurer;
import app.webview.dialog.WebErrors;
import ad.download.impl.AdDownloadController;
import ad.download.impl.DownloadHandlerAdapter;
import ad.event.reporter.EventReporter;
import ad.event.reporter.EventReporterHolder;
import app.result.LoginSession;
import app.result.JsBridge;
import device.network.BackPressHandler;
import device.network.ResourceIds;
import app.core.AppCallbacks;
import download.api.model.AppDownloadModel;
import download.sdk.request.DownloadEventConfig;
import download.sdk.request.DownloadModel;
import download.base.DownloadComponents;
import download.core.Downloader;
import app.login.model.Announce;

public class WebViewFragment extends BaseFragment implements BackPressHandler {

    public WebView webView;
    public Button agreeButton;
    public View closeButton;
    public View loadingView;
    public JsBridge jsBridge;
    public TextView announceTitleView;
    public View contentView;
    public View userAgreementLayout;
    public View retryView;
    public View announceLayout;
    /**
     * State of the agreement switch, toggled by its click handler; reportEvent sends error_code 1
     * for an authorize-window click while it is false.
     */
    public boolean agreed = true;
    public Activity activity;
    public ImageView agreementSwitch;
    /**
     * onPageStarted reads this flag: while it is false, a retry view still visible from an earlier
     * failure is hidden when a new load begins. Both error handlers reset it to false.
     */
    public boolean retryShown = false;
    /**
     * Set by the error callbacks; while it is true, onPageFinished leaves the loading and retry
     * views as they are.
     */
    public boolean loadFailed = false;
    public RelativeLayout userAgreeBottomLayout;
    /**
     * Absolute hash of the update download URL, used as the key into the controller's model map
     * and as the download id; it stays 0 when no download was prepared.
     */
    public long downloadId = 0L;
    /**
     * Guards the update button so the download action is dispatched at most once per fragment;
     * later clicks only advance the queue.
     */
    public boolean downloadClicked = false;
    public ArrayList<Announce> announces;
    public Announce announce;
    /**
     * Position of announce within announces; showNext hands index + 1 to the next fragment.
     */
    public int index;
    /**
     * Last orientation applied by onConfigurationChanged; -1 matches no Configuration orientation
     * value, so the first change is always applied.
     */
    public int orientation = -1;

    /**
     * Advances the queue. With 3 announcements and index 2, nextIndex is 3, which reaches the
     * size, so the activity finishes. Otherwise a new fragment receives the same list and the next
     * index in its arguments and is pushed on top.
     */
    public void showNext() {
        int nextIndex = index + 1;
        if (nextIndex >= announces.size()) {
            finishActivity();
            return;
        }
        ArrayList<Announce> announces = this.announces;
        int index = nextIndex;
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("announces", announces);
        args.putInt("index", index);
        fragment.setArguments(args);

        pushFragment(fragment);
    }

    /**
     * Skips finish() when the activity is already finishing, since the end of the queue and
     * missing arguments both lead here.
     */
    public final void finishActivity() {
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Reads the arguments and builds the page. A missing argument bundle, list, announcement or
     * URL finishes the activity instead of showing an empty popup.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.activity = getActivity();

        // With no activity there is nothing to show or finish, so the method returns without
        // further work.
        if (this.activity == null) {
            return;
        }
        Bundle args = getArguments();
        if (args == null) {
            finishActivity();
            return;
        }

        ArrayList<Announce> announces = args.getParcelableArrayList("announces");
        if (announces == null) {
            finishActivity();
            return;
        }
        // The list is read again into the field; the local copy only served the null check.
        this.announces = args.getParcelableArrayList("announces");
        this.index = args.getInt("index");
        // An empty list or a negative index leaves announce null, which sends control to the
        // finishing branch below.
        if (this.announces.size() > 0 && this.index >= 0) {
            this.announce = this.announces.get(this.index);
        }

        // The view lookups depend on contentView, inflated by onCreateView with both
        // container layouts already found. Every branch must set closeButton, retryView and
        // webView before the listeners below use them.
        if (this.announce != null && !TextUtils.isEmpty(this.announce.url)) {

            // UPDATE_VERSION and every type other than ANNOUNCE use the agreement layout through
            // setupViews; only ANNOUNCE uses the activity layout with its own view ids.
            if (this.announce.type == Announce.AnnounceType.UPDATE_VERSION.code) {
                this.setupViews(true);
            } else if (this.announce.type == Announce.AnnounceType.ANNOUNCE.code) {
                announceLayout.setVisibility(View.VISIBLE);
                userAgreementLayout.setVisibility(View.GONE);
                // The activity layout's WebView is cast to CircleWebview and given a radius taken
                // from a dimension resource.
                webView = (WebView) contentView.findViewById(
                        ResourceIds.getInstance().getIdentifier("id", "activity_webview"));
                ((CircleWebview) webView).setRadius(getResources().getDimensionPixelSize(
                        ResourceIds.getInstance().getIdentifier("dimen", "lg_tt_ss_circle_webview_redius")));
                closeButton = contentView.findViewById(ResourceIds.getInstance().getIdentifier("id", "btn_activity_close"));
                loadingView = contentView.findViewById(ResourceIds.getInstance().getIdentifier("id", "loading"));
                retryView = contentView.findViewById(ResourceIds.getInstance().getIdentifier("id", "loading_retry"));
            } else {
                this.setupViews(false);
            }

            this.closeButton.setOnClickListener(new CloseAnnounceListener(this));
            this.retryView.setOnClickListener(new RetryLoadListener(this));

            // announceTitleView was found in onCreateView, so the title is set for every
            // announcement type.
            announceTitleView.setText(announce.title);

            final Activity activity = getActivity();
            WebSettingsConfigurer webViewConfigurer = new WebSettingsConfigurer(activity);
            // JavaScript must be on, both for the page script and for the TTAndroidObj bridge
            // added below.
            webViewConfigurer.javaScriptEnabled = true;
            webViewConfigurer.configure(webView);

            WebSettings webSettings = webView.getSettings();
            // setMixedContentMode exists only from API 21. A secure page loads no plain-http
            // resources.
            if (Build.VERSION.SDK_INT >= 21) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }

            // The web client drives the loading and retry views and routes bytedance links to the
            // bridge; the chrome client hides the loading view at full progress.
            webView.setWebViewClient(new AnnounceWebClient());
            webView.setWebChromeClient(new AnnounceChromeClient());

            JsBridge jsBridge = new JsBridge(LoginAppData.getInstance(), activity);
            // Weak references keep the bridge from holding the WebView or this fragment alive. onDestroy()
            // clears them when the view is torn down.
            jsBridge.webViewRef = new WeakReference<>(webView);
            jsBridge.fragmentRef = new WeakReference<>(this);
            this.jsBridge = jsBridge;
            // Pages reach the bridge under the name TTAndroidObj. It is added before loadUrl, so
            // the first page already sees it.
            webView.addJavascriptInterface(jsBridge, "TTAndroidObj");

            // A download is prepared only for update announcements that carry both a download URL
            // and a package name; all other announcements keep downloadId at 0.
            if (announce.type == Announce.AnnounceType.UPDATE_VERSION.code && !TextUtils.isEmpty(announce.downloadUrl)
            && !TextUtils.isEmpty(announce.packageName)) {
                String downloadUrl = this.announce.downloadUrl;
                String packageName = this.announce.packageName;
                String appName = this.announce.appName;
                // A hash of -12345 gives the id 12345, and a positive hash is used as it is. For
                // Integer.MIN_VALUE the negation overflows, so the id stays negative.
                this.downloadId = downloadUrl.hashCode() < 0 ? -downloadUrl.hashCode() : downloadUrl.hashCode();
                DownloadStateListener downloadStateListener = new DownloadStateListener(this);
                AdDownloadController downloadController = AdDownloadController.initHandlers();
                AppDownloadModel.Builder modelBuilder = new AppDownloadModel.Builder();
                modelBuilder.id = this.downloadId;
                modelBuilder.logExtra = this.announce.logExtra;
                modelBuilder.downloadUrl = downloadUrl;
                modelBuilder.packageName = packageName;
                modelBuilder.appName = appName;
                modelBuilder.sourceId = 100001L;
                AppDownloadModel downloadModel = new AppDownloadModel(modelBuilder);
                // The model is stored under downloadId so that the update button and onDestroy() can fetch
                // it again. Without it the click starts nothing and unbind is skipped.
                downloadController.downloadModels.put(this.downloadId, downloadModel);
                // Binds a listener built with this fragment to the model, for this activity, using
                // the long id narrowed to int.
                downloadController.getDownloader()
                        .bind(this.activity, (int) this.downloadId, downloadStateListener, downloadModel);

                Downloader.with(this.activity.getApplicationContext());
                DownloadComponents.statusHandler = new DownloadHandlerAdapter(AdDownloadController.initHandlers());

            }

            // The URL is loaded only after the clients, the bridge and the download binding are in
            // place, so their callbacks see the first load.
            webView.loadUrl(this.announce.url);
            // The announcement is recorded as shown, and a window_show event is reported with no
            // event value.
            EventReporterHolder.getInstance(getActivity()).recordAnnounce(this.announce);
            this.reportEvent("window_show","");

        } else {
            // With no announcement or no URL there is nothing to display, so the popup's activity
            // finishes.
            finishActivity();
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Re-applies orientation-specific dimensions only when the orientation has really changed; the
     * resources read here reflect the new configuration. The ANNOUNCE layout gets a new height and
     * width. The user agreement layout gets its width, button margins, bottom padding and WebView
     * height. UPDATE_VERSION is left unchanged.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.orientation == newConfig.orientation) {
            return;
        }
        this.orientation = newConfig.orientation;
        if (this.announce.type == Announce.AnnounceType.ANNOUNCE.code ) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) announceLayout.getLayoutParams();
            layoutParams.height = getResources().getDimensionPixelSize(
                    ResourceIds.getInstance().getIdentifier("dimen", "lg_tt_ss_announce_height"));

            layoutParams.width = getResources().getDimensionPixelSize(
                    ResourceIds.getInstance().getIdentifier("dimen", "lg_tt_ss_announce_agree_width"));

            announceLayout.setLayoutParams(layoutParams);
        } else if (this.announce.type == Announce.AnnounceType.USER_AGGREMENT.code) {

            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) userAgreementLayout.getLayoutParams();

            layoutParams1.width = getResources().getDimensionPixelSize(
                    ResourceIds.getInstance().getIdentifier("dimen", "lg_tt_ss_announce_agree_width"));

            userAgreementLayout.setLayoutParams(layoutParams1);

            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) agreeButton.getLayoutParams();
            // Both the left and the right margin read the margin_left dimension, so the button
            // stays symmetric.
            layoutParams2.leftMargin = getResources().getDimensionPixelSize(
                    ResourceIds.getInstance().getIdentifier("dimen", "lg_tt_ss_announce_agree_margin_left"));

            layoutParams2.rightMargin = getResources().getDimensionPixelSize(
                    ResourceIds.getInstance().getIdentifier("dimen", "lg_tt_ss_announce_agree_margin_left"));

            agreeButton.setLayoutParams(layoutParams2);

            userAgreeBottomLayout.setPadding(userAgreeBottomLayout.getPaddingLeft(), userAgreeBottomLayout.getPaddingTop(),
                    userAgreeBottomLayout.getPaddingRight(),
                    getResources().getDimensionPixelSize(
                            ResourceIds.getInstance().getIdentifier("dimen", "lg_tt_ss_announce_agree_margin_bottom"))
                    );

            RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) webView.getLayoutParams();
            layoutParams3.height = getResources().getDimensionPixelSize(
                    ResourceIds.getInstance().getIdentifier("dimen", "lg_tt_ss_announce_agree_webveiw_height"));

            webView.setLayoutParams(layoutParams3);
        }

    }

    /**
     * Unbinds the update download if a model is stored under downloadId, then empties and destroys
     * the WebView and drops the bridge's links to it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AdDownloadController downloadController = AdDownloadController.initHandlers();
        // downloadId is 0 when no download was prepared, so this lookup finds no model and the
        // unbind is skipped.
        DownloadModel downloadModel = downloadController.downloadModels.get(this.downloadId);
        if (downloadModel != null) {
            downloadController.getDownloader().unbind(downloadModel.getDownloadUrl(), 0);
        }
        if (this.webView != null) {
            // An empty page first replaces the current content. The view is then detached from its
            // parent before destroy(), because a WebView must not be destroyed while it is still
            // attached.
            this.webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            this.webView.clearHistory();
            ((ViewGroup) this.webView.getParent()).removeView(this.webView);
            this.webView.destroy();
            this.webView = null;

            // The bridge is cleared only inside this branch, because onActivityCreated creates it
            // together with the WebView.
            if (this.jsBridge != null) {
                this.jsBridge.fragmentRef = null;
                this.jsBridge.webViewRef = new WeakReference<>(null);
                this.jsBridge = null;
            }
        }
    }

    /**
     * Configures the shared agreement and update layout. It hides the activity layout and finds
     * its views, then either shows the update and skip buttons at update sizes, or shows the agree
     * button and the agreement switch with the announcement's texts. It must run after
     * onCreateView has set contentView and both containers.
     */
    public final void setupViews(boolean isUpdate) {

        announceLayout.setVisibility(View.GONE);
        userAgreementLayout.setVisibility(View.VISIBLE);
        webView = (WebView) contentView.findViewById(ResourceIds.getInstance().getIdentifier("id", "webview"));
        closeButton = contentView.findViewById(ResourceIds.getInstance().getIdentifier("id", "announce_top_close"));
        Button updateButton = (Button) contentView.findViewById(
                ResourceIds.getInstance().getIdentifier("id", "update_btn"));
        Button unupdateButton = (Button) contentView.findViewById(
                ResourceIds.getInstance().getIdentifier("id", "un_update_btn"));
        userAgreeBottomLayout = (RelativeLayout) contentView.findViewById(
                ResourceIds.getInstance().getIdentifier("id", "user_agree_bottom_rl"));
        agreeButton = (Button) contentView.findViewById(ResourceIds.getInstance().getIdentifier("id", "agree_btn"));
        LinearLayout userAgreementSwitchLayout = (LinearLayout) contentView.findViewById(
                ResourceIds.getInstance().getIdentifier("id", "user_agreement_layout"));
        agreementSwitch = (ImageView) contentView.findViewById(
                ResourceIds.getInstance().getIdentifier("id", "user_agreement_switch"));
        TextView userAgreementView = (TextView) contentView.findViewById(
                ResourceIds.getInstance().getIdentifier("id", "user_agreement_tv"));
        loadingView = contentView.findViewById(ResourceIds.getInstance().getIdentifier("id", "agree_loading"));
        retryView = contentView.findViewById(ResourceIds.getInstance().getIdentifier("id", "agree_loading_retry"));

        if (isUpdate) {
            updateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (!downloadClicked) {
                        AdDownloadController downloadController = AdDownloadController.initHandlers();
                        long id = downloadId;
                        long reportValue = announce.reportValue;
                        long noticeId = announce.id;
                        EventReporterHolder.getInstance(LoginSession.getInstance().appContext)
                                .recordDownloadEvent(new AdDownloadController.EventInfo(
                                        id, -1L, reportValue, noticeId, "update_window", ""));
                        // Event tags for each download step go on the builder, with click, install
                        // and finish events enabled.
                        DownloadEventConfig.Builder configBuilder = new DownloadEventConfig.Builder();
                        configBuilder.clickTag = "click_button";
                        configBuilder.startTag = "click_start";
                        configBuilder.pauseTag = "click_pause";
                        configBuilder.continueTag = "click_continue";
                        configBuilder.installTag = "click_install";
                        configBuilder.openTag = "click_open";
                        configBuilder.failedTag = "download_failed";
                        configBuilder.clickEventEnabled = true;
                        configBuilder.installEventEnabled = true;
                        configBuilder.finishEventEnabled = true;
                        DownloadEventConfig eventConfig = new DownloadEventConfig(configBuilder);
                        // A null model means no download was prepared for lack of a URL or package
                        // name, so the click only advances the queue.
                        DownloadModel downloadModel = downloadController.downloadModels.get(id);
                        if (downloadModel != null) {
                            // action type 2 starts the download of the update package
                            downloadController.getDownloader().dispatcher
                                    .action(downloadModel.getDownloadUrl(), id, 2, eventConfig, null);
                        }
                        // The flag is set even when no model existed, so later clicks never
                        // dispatch the download.
                        downloadClicked = true;
                    }
                    // The popup does not wait for the download: the next announcement, or the end
                    // of the queue, follows at once, and the click is reported with no event
                    // value.
                    showNext();
                    reportEvent("window_click","");
                }
            });

            unupdateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    showNext();
                    // Skipping advances in the same way but reports the event value non_download.
                    reportEvent("window_click","non_download");
                }
            });

            userAgreementSwitchLayout.setVisibility(View.GONE);
            agreeButton.setVisibility(View.GONE);
            updateButton.setVisibility(View.VISIBLE);
            unupdateButton.setVisibility(View.VISIBLE);
            // The update variant uses its own width and WebView height dimensions, which
            // onConfigurationChanged does not re-apply.
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) userAgreementLayout.getLayoutParams();
            layoutParams1.width = getResources().getDimensionPixelSize(
                    ResourceIds.getInstance().getIdentifier("dimen", "lg_tt_ss_announce_update_width"));
            userAgreementLayout.setLayoutParams(layoutParams1);
            ViewGroup.LayoutParams layoutParams2 = webView.getLayoutParams();
            layoutParams2.height = getResources().getDimensionPixelSize(
                    ResourceIds.getInstance().getIdentifier("dimen", "lg_tt_ss_announce_update_webview_height"));
            webView.setLayoutParams(layoutParams2);

        } else {
            // Custom button text replaces the layout's default only when the announcement provides
            // some.
            if (!TextUtils.isEmpty(this.announce.agreeButtonText)) {
                agreeButton.setText(this.announce.agreeButtonText);
            }

            this.agreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The agree button advances whatever the switch state is; reportEvent records
                    // a switched-off agreement as error_code 1.
                    showNext();
                    reportEvent("window_click","");
                }

            });

            userAgreementSwitchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // agreed starts as true, so the first tap switches to the deny image.
                    agreed = !agreed;
                    if (agreed) {
                        agreementSwitch.setImageResource(
                                ResourceIds.getInstance().getIdentifier("drawable", "tt_ss_agree_user_agreement"));
                    } else {
                        agreementSwitch.setImageResource(
                                ResourceIds.getInstance().getIdentifier("drawable", "tt_ss_deny_user_agreement"));
                    }
                }
            });

            userAgreementSwitchLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(this.announce.agreementText)) {
                userAgreementView.setText(this.announce.agreementText);
            }
        }

    }

    /**
     * Inflates the shared popup layout without attaching it, and finds the two containers and the
     * title that onActivityCreated relies on.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(ResourceIds.getInstance().getIdentifier("layout", "lg_ss_fragment_announce_pop"),
                container, false);
        userAgreementLayout = contentView.findViewById(
                ResourceIds.getInstance().getIdentifier("id", "update_user_agree_ll"));
        announceLayout = contentView.findViewById(ResourceIds.getInstance().getIdentifier("id", "activity_ll"));
        announceTitleView = (TextView) contentView.findViewById(ResourceIds.getInstance().getIdentifier("id", "announce_title"));
        return contentView;
    }

    @Override
    public boolean onBackPressed() {
        // Back reports window_back and then advances the queue like the buttons do, rather than
        // closing the popup; the method returns true.
        this.reportEvent("window_back","");
        showNext();
        return true;
    }

    /**
     * Builds the event payload from the announcement type. A window_click on a USER_AGGREMENT
     * announcement with the switch off gives event_type_value authorize_window, error_code 1 and
     * notice_id. A window_back on an update carries no error_code. An empty value omits
     * event_value, and an unknown type leaves event_type_value empty.
     */
    public final void reportEvent(String eventName, String value) {

        int eventCode = 0;
        String eventTypeValue = "";
        JSONObject jsonObject = new JSONObject();

        if (this.announce.type == Announce.AnnounceType.ANNOUNCE.code) {
            eventTypeValue = "activity_window";
        } else if (this.announce.type == Announce.AnnounceType.UPDATE_VERSION.code) {
            eventTypeValue = "update_window";
        } else if (this.announce.type == Announce.AnnounceType.USER_AGGREMENT.code) {
            eventTypeValue = "authorize_window";
        }

        try {
            if (eventName.equals("window_click") && eventTypeValue.equals("authorize_window")){
                if (!this.agreed) {
                    eventCode = 1;
                }
                jsonObject.put("error_code", eventCode);
            }
            jsonObject.put("event_type_value", eventTypeValue);
            jsonObject.put("notice_id", this.announce.id);
            if (!TextUtils.isEmpty(value)) {
                jsonObject.put("event_value", value);
            }
        } catch (JSONException e) {
            // JSON failures are ignored, and the event is still sent with whatever fields were put
            // before the failure.
            e.getMessage();
        }

        EventReporter.reportUmengEvent("Light_GAME", eventName,
                this.announce.reportValue, jsonObject);
    }

    /**
     * Tracks page loading for the popup, keeps plain web links inside the WebView and hands
     * bytedance links to the bridge.
     */
    public class AnnounceWebClient extends WebViewClient {
        public AnnounceWebClient() {
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReLoad) {
            super.doUpdateVisitedHistory(view, url, isReLoad);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links that WebErrors.isHttpUrl accepts load in the WebView. Any other parsed URL is
            // consumed: bytedance URIs go to the bridge, and the rest are dropped.
            if (WebErrors.isHttpUrl(url)) {
                return false;
            } else {
                try {
                    Uri parsedUri = Uri.parse(url);
                    if ("bytedance".equals(parsedUri.getScheme())) {
                        if (jsBridge != null) {
                            try {
                                // Bridge errors are swallowed, and the URL still counts as
                                // handled.
                                jsBridge.handleUri(parsedUri);
                            } catch (Exception e) {
                            }
                        }
                    }
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    // If parsing throws, the WebView is left to load the URL itself.
                    return false;
                }
            }
        }

        @Override
        @TargetApi(23)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only an error whose request URL equals the WebView's current URL shows the retry
            // view; failures of sub-resources leave the page as it is.
            if (request.getUrl().toString().equals(view.getUrl())) {
                webView.setVisibility(View.VISIBLE);
                if (retryView != null) {
                    retryView.setVisibility(View.VISIBLE);
                }

                // With retryShown false, the next onPageStarted can hide the retry view;
                // loadFailed keeps onPageFinished from hiding it or the loading view.
                retryShown = false;
                loadFailed = true;
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String msg, String url) {
            // From API 23 the request-based overload handles errors, and its super call passes
            // main-frame errors on to this legacy method, so the version check stops them from
            // being handled twice.
            if (Build.VERSION.SDK_INT >= 23) {
                return;
            }

            webView.setVisibility(View.VISIBLE);
            if (retryView != null) {
                retryView.setVisibility(View.VISIBLE);
            }

            retryShown = false;
            loadFailed = true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }

            if (retryView != null && retryView.getVisibility() == View.VISIBLE && !retryShown) {
                retryView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            // Only the announcement's own URL receives the notice data. The announcement fields
            // and the device id are passed as a JSON literal to the page's
            // ToutiaoJSBridge.noticeInfo function, and the result goes to StringValueCallback.
            if (url.equals(announce.url)) {
                JSONObject noticeInfo = new JSONObject();
                try {
                    noticeInfo.put("image", announce.image);
                    noticeInfo.put("content", announce.content);
                    noticeInfo.put("image_link", announce.imageLink);
                    noticeInfo.put("image_last_link", announce.imageLastLink);
                    noticeInfo.put("content_last_link", announce.contentLastLink);
                    noticeInfo.put("device_id", AppCallbacks.getDeviceId());
                } catch (JSONException e) {
                    e.getMessage();
                }
                String script = "javascript:ToutiaoJSBridge.noticeInfo(" + noticeInfo.toString() + ");";
                webView.evaluateJavascript(script, new StringValueCallback(WebViewFragment.this));
            }

            super.onPageFinished(view, url);
            // After an error, loadFailed keeps the retry view visible, and the loading view is
            // left for the chrome client to hide.
            if (!loadFailed) {
                webView.setVisibility(View.VISIBLE);
                if (retryView != null) {
                    retryView.setVisibility(View.GONE);
                }

                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }

            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every SSL error cancels the load instead of proceeding.
            handler.cancel();
        }


    }

    /**
     * Hides the loading view once progress reaches 100, independently of onPageFinished, so the
     * view also hides after a failed load that reaches full progress.
     */
    public class AnnounceChromeClient extends WebChromeClient {
        public AnnounceChromeClient() {
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            if (newProgress >= 100 && loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
        }
    }
}
