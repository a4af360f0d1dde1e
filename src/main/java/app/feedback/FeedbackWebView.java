/*
 * A WebView whose client retries failed loads and reports errors and the finished page to a
 * VerifyPageCallback. SSL and HTTP errors go through retryLoad, which reloads up to three times
 * before marking the view failed, while network errors fail at once. The first finish without an
 * error sets the owner's pageReady, posts message 7 to the VerifyWorker instance and passes the
 * owner's pageCallback to VerifyPageState. Touches go to a TouchTracker and orientation changes to
 * VerifyPageState. setCallback must run before any error or finish arrives.
 */
package app.feedback;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.MotionEvent;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class FeedbackWebView extends WebView {

  /**
   * Once set, this blocks the page-finished handling. Network errors set it, and so does retryLoad
   * after the last retry.
   */
  public boolean hasError = false;
  /**
   * Keeps the page-finished handling to at most one run.
   */
  public boolean pageFinished = false;

  public PageCallback callback;
  public TouchTracker touchTracker = new TouchTracker();

  /**
   * Counts the reloads done by retryLoad. Nothing in this class resets it, so the limit holds for
   * the view's whole life.
   */
  public int retryCount = 0;

  private void reloadBase() {
    super.reload();
  }

  public FeedbackWebView(Context context) {
    super(context, null);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    // Reports the new orientation: 2 for portrait, 1 for landscape.
    if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
      VerifyPageState.setOrientation(2);
    } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      VerifyPageState.setOrientation(1);
    }
    super.onConfigurationChanged(newConfig);
  }


  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Records every touch before the WebView handles it.
    touchTracker.track(true, event);
    return super.onTouchEvent(event);
  }

  public WebChromeClient chromeClient = new WebChromeClient() {

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

      return super.onConsoleMessage(consoleMessage);
    }

  };

  public WebViewClient webClient = new WebViewClient() {

    @Override
    public void onLoadResource(WebView view, String url) {
      super.onLoadResource(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
      // Answers favicon requests with an empty response.
      if (url.toLowerCase().contains("/favicon.ico")) {
        try {
          // A null encoding and stream give an empty body, so the icon is never fetched.
          return new WebResourceResponse("image/png", null, null);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      return super.shouldInterceptRequest(view, url);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
      super.onReceivedSslError(view, handler, error);
      // The default handling cancels the failed SSL request before the reload is tried.
      retryLoad(FeedbackWebView.this);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
      super.onReceivedHttpError(view, request, errorResponse);
      try {
        // Favicon failures are ignored, so a missing icon never uses up retries.
        if (request.getUrl().toString().toLowerCase().contains("/favicon.ico")) {
          return;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      retryLoad(FeedbackWebView.this);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      // Network errors are reported without a retry, and hasError stops onPageFinished from
      // marking the page ready.
      hasError = true;
      ((VerifyPageCallback) callback).onError(errorCode, description);
      super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      if (!hasError && !pageFinished) {
        pageFinished = true;
        VerifyPageCallback vc = (VerifyPageCallback) callback;
        vc.owner.pageReady = true;
        VerifyWorker.InstanceHolder.instance.sendMessage(7, null);
        VerifyPageState.onPageLoaded(((VerifyPageCallback) callback).owner.pageCallback);
      }
      super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
    }
  };

  // Reloads up to three times, then reports the failure to the callback.
  public static void retryLoad(FeedbackWebView webView) {
    // Since retryCount starts at 0, failures one to three reload the page and the fourth reports
    // error -1.
    if (webView.retryCount < 3) {
      webView.retryCount++;
      webView.reloadBase();
    } else {
      webView.hasError = true;
      ((VerifyPageCallback) webView.callback).onError(-1, "ssl or http error, reload but fail again");
    }
  }

  /**
   * Must be a VerifyPageCallback, because the error and page-finished handlers cast it without
   * checking.
   */
  public void setCallback(PageCallback callback) {
    this.callback = callback;

  }
}
