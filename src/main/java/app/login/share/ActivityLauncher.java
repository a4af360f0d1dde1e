/*
 * Builds an Intent for activityClass with the collected extras and starts it, either plainly or,
 * when a non-zero requestCode is set and an Activity is held, through a headless
 * ActivityResultFragment that routes the result back. Callers fill the public fields
 * (activityClass, extras, optionally setRequestCode) and then call start(). The result listener
 * reads the "result_code" extra and dispatches pay, real-name, login, bind, account-switch, share
 * and guest outcomes to state on the LoginSession singleton, clearing listeners or the Activity
 * reference after use in several branches. Activity and Context are held weakly, so start() does
 * nothing once they are collected.
 */
package app.login.share;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.download.net.HttpClient;
import game.sdk.api.ApiEndpoints;
import game.sdk.api.ApiException;
import game.sdk.api.login.LoginApi;
import app.login.constants.LoginConstants;
import app.login.model.UserInfo;
import app.login.sms.BaseFragment;
import app.result.ActivityResultFragment;
import app.result.ActivityResultListener;
import app.result.LoginSession;
import app.result.VideoShareCallback;
import app.result.VideoUploadCallback;
import share.error.ShareErrorMessages;
import verifycode.ui.SplashToast;
import app.ad.core.LoginAppData;
import app.log.LogUtils;

import java.lang.ref.WeakReference;

/**
 * <p>
 * 启动一个Activity的辅助类，对其调用方法提供链式式调用的支持
 * </p>
 */

public final class ActivityLauncher {
    /**
     * Target Activity class; start() returns without launching while it is null, so it must be set
     * before start() is called.
     */
    public Class<? extends Activity> activityClass;
    /**
     * Held weakly so the launcher does not keep a Context alive; used only when no Activity
     * reference exists, and starts from it get FLAG_ACTIVITY_NEW_TASK.
     */
    public WeakReference<Context> contextRef;
    /**
     * Callers add to this Bundle directly; it is copied into the Intent only when non-empty.
     */
    public Bundle extras;

    /**
     * 0 means a plain start with no result callback; setRequestCode rejects 0 so a requested
     * result cannot be mistaken for a plain start.
     */
    public int requestCode;


    /**
     * Preferred over contextRef in start(), because only an Activity can host the result fragment.
     */
    public WeakReference<Activity> activityRef;

    /**
     * Leaves contextRef null, so start() takes the Activity path.
     */
    public ActivityLauncher(Activity activity) {
        extras = new Bundle();
        activityRef = new WeakReference<Activity>(activity);
    }

    /**
     * Leaves activityRef null, so even with a requestCode the launch falls back to a plain
     * NEW_TASK start and no result listener is registered.
     */
    public ActivityLauncher(Context context) {
        extras = new Bundle();
        contextRef = new WeakReference<Context>(context);
    }

    /**
     * Returns this so calls can be chained.
     */
    public ActivityLauncher setRequestCode(int requestCode) {
        if (requestCode == 0) {
            throw new IllegalArgumentException("not support 0 as requestCode");
        }
        this.requestCode = requestCode;
        return this;
    }


    public void start() {
        // The Activity wins over the Context; if the held object was collected the call is a
        // no-op.
        Context c = activityRef != null ? activityRef.get() : (contextRef != null ? contextRef.get() : null);

        if (c == null) {
            return;
        }
        boolean hasTarget = false;
        Intent intent = new Intent();
        if (activityClass != null) {
            hasTarget = true;
            intent.setClass(c, activityClass);
        }

        // Without a target class no Intent is sent.
        if (!hasTarget) {
            return;
        }

        if (!extras.isEmpty()) {
            intent.putExtras(extras);
        }

        //To Start a new Activity
        if (requestCode == 0) {
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().startActivity(intent);
            } else if (contextRef != null && contextRef.get() != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                contextRef.get().startActivity(intent);
            }
        } else {
            // The result path needs a live Activity because ActivityResultFragment is attached to
            // its FragmentManager.
            if (activityRef != null && activityRef.get() != null) {
                //Get {@link ActivityResultFragment}

                final Activity act = activityRef.get();
                final FragmentManager fm = act.getFragmentManager();
                // One dispatcher fragment per Activity is found by tag and reused, so repeated
                // launches share its callbacks map.
                ActivityResultFragment activityResultFragment = (ActivityResultFragment) fm.findFragmentByTag("on_act_result_event_dispatcher");
                if (activityResultFragment == null) {
                    activityResultFragment = new ActivityResultFragment();
                    fm.beginTransaction().add(activityResultFragment, "on_act_result_event_dispatcher").commitAllowingStateLoss();
                    // Runs the add immediately so the fragment is attached before
                    // startActivityForResult is called on it below; a still-pending transaction
                    // would leave it unattached.
                    fm.executePendingTransactions();
                }

                ActivityResultListener listener = new ActivityResultListener() {
                    @Override
                    public void onActivityResult(int requestCode, Intent data) {

                        // All routing state lives on the LoginSession singleton, not on this
                        // launcher; the requestCode parameter is not consulted, and dispatch
                        // depends only on the "result_code" extra.
                        final LoginSession lm = LoginSession.getInstance();
                        // A result delivered without an Intent is ignored entirely.
                        if (data != null) {
                            final Activity activity = lm.activityRef.get();
                            final String resCode = data.getStringExtra("result_code");
                            // A missing error_code counts as 0, which every branch treats as
                            // success.
                            final int errorCode = data.getIntExtra("error_code", 0);
                            // Pay results are forwarded only while both the session Activity and
                            // payListener are set.
                            if ("result_pay".equals(resCode)) {
                                if (lm.activityRef != null && lm.activityRef.get() != null && lm.payListener != null) {
                                    final String errorMsg = data.getStringExtra("error_msg");
                                    final int payWay = data.getIntExtra("pay_way", -1);
                                    // Every case forwards errorCode with the text
                                    // "payWay---errorMsg"; e.g. pay_way 2 and error_msg "ok" give
                                    // "2---ok", and a missing pay_way gives "-1---" followed by
                                    // the message.
                                    switch (errorCode) {
                                        case 0:
                                            lm.payListener.onResult(0, payWay + "---" + errorMsg);
                                            break;
                                        case 104:
                                            lm.payListener.onResult(errorCode, payWay + "---" + errorMsg);
                                            break;
                                        default:
                                            lm.payListener.onResult(errorCode, payWay + "---" + errorMsg);
                                            break;
                                    }
                                    // Clearing the session keeps a later pay result from reaching
                                    // this listener again.
                                    lm.activityRef.clear();
                                    lm.activityRef = null;
                                    lm.payListener = null;
                                }
                            } else if ("authentication".equals(resCode)) {
                                final String errMsg = data.getStringExtra("error_msg");
                                if (lm.realNameCallback != null) {
                                    // Missing extras default to not adult and already validated.
                                    if (errorCode == 0) {
                                        boolean isAdult = data.getBooleanExtra("is_adult", false);
                                        boolean hasIdentifyValidated = data.getBooleanExtra("has_identify_validated", true);
                                        LoginAppData loginAppData = LoginAppData.getInstance();
                                        loginAppData.adult = isAdult;
                                        loginAppData.identifyValidated = hasIdentifyValidated;

                                        // The in-memory LoginAppData flags are set either way, but
                                        // the flags are persisted, as loginInfo's JSON under the
                                        // openId key, only when login info exists.
                                        UserInfo loginInfo = loginAppData.loginInfo;
                                        if (loginInfo != null) {
                                            loginInfo.isAdult = isAdult;
                                            loginInfo.hasIdentifyValidated = hasIdentifyValidated;
                                            //更新存储到本地的loginInfo
                                            loginAppData.getPrefs().edit().putString(loginAppData.openId, loginAppData.loginInfo.toJson().toString()).apply();
                                        }

                                        lm.realNameCallback.onResult(isAdult, hasIdentifyValidated);
                                    } else {
                                        // A failure code reaches the callback as an ApiException
                                        // carrying the error_msg text.
                                        lm.realNameCallback.onFailure(new ApiException(errorCode, errMsg));
                                    }
                                }
                                //主动清空引用
                                lm.realNameCallback = null;
                                // Runs even when realNameCallback was null.
                                lm.activityRef.clear();
                            } else if ("login".equals(resCode)) {
                                // Failed login results are dropped without any notice.
                                if (errorCode == 0) {
                                    lm.loginSuccess(activity, data.<UserInfo>getParcelableExtra("user"));
                                }
                            } else if ("visitor_bind".equals(resCode)) {
                                final String errMsg = data.getStringExtra("error_msg");
                                ApiException e = new ApiException(errorCode, errMsg);
                                if (errorCode == 0) {
                                    final UserInfo newUser = data.getParcelableExtra("user");
                                    // The stored login info is replaced with the bound user before
                                    // logging and reporting.
                                    LoginAppData.getInstance().updateLoginInfo(newUser, true);
                                    String content = "fun_account 账号";
                                    String msg = "onBindSuc() errno:" + errorCode + ",errmsg:" + errMsg + "user:" + (newUser != null ? newUser.userName : "");
                                    LogUtils.d(content, msg);
                                    // bind_result is reported as 1 on success and 0 on failure.
                                    lm.reportEvent("bind_result", 1);

                                    // The toast text follows the new user's loginType: each of the
                                    // two LoginType constants checked has its own text and any
                                    // other type gets the phone-number text; an empty loginType
                                    // shows no toast.
                                    if (newUser != null && !TextUtils.isEmpty(newUser.loginType)) {
                                        String message = "成功绑定手机号";
                                        if (LoginConstants.LoginType.LOGIN_TYPE_DY.value.equals(newUser.loginType)) {
                                            message = "成功绑定抖音账号";
                                        } else if (LoginConstants.LoginType.LOGIN_TYPE_TT.value.equals(newUser.loginType)) {
                                            message = "成功绑定头条账号";
                                        }
                                        BaseFragment.showErrorMessage(lm.activityRef.get(), errorCode, message);
                                    }
                                } else {
                                    // Shows the server's code and message to the user before
                                    // logging the failure.
                                    BaseFragment.showErrorMessage(lm.activityRef.get(), e.code, e.message);
                                    String content = "fun_account 账号";
                                    String msg = "onBindFail() errno:" + e.code + ",errmsg:" + e.message;
                                    LogUtils.d(content, msg);
                                    lm.reportEvent("bind_result", 0);
                                }
                            } else if ("switch_account".equals(resCode)) {
                                // With no switchAccountListener waiting, a switch result is ignored
                                // completely, including logging and reporting.
                                if (lm.switchAccountListener == null) {
                                    return;
                                }
                                if (errorCode == 0) {
                                    UserInfo user = data.getParcelableExtra("user");

                                    // Without a live session Activity a successful switch is
                                    // neither applied, logged nor reported.
                                    if (activity != null) {
                                        if (lm.switchAccountListener != null && user != null) {
                                            // A welcome splash is shown on the session Activity
                                            // before the listener is told.
                                            new SplashToast(activity);

                                            EventLogger.logEvent("Light_GAME", "Light_GAME", "show_login_tips", "welcome_tips", 0);

                                            LoginAppData.getInstance().updateLoginInfo(user, true);
                                            // The listener is cleared after success so it fires
                                            // once; with a null user it is neither called nor
                                            // cleared.
                                            lm.switchAccountListener.onSuccess(user);
                                            lm.switchAccountListener = null;
                                        }
                                        String content = "fun_account 账号";
                                        String msg = "onSwitchSuccess() user:" + (user != null ? user.userName : "");
                                        LogUtils.d(content, msg);
                                        lm.reportEvent("switch_result", 1);
                                    }
                                } else {
                                    String errorMsg = data.getStringExtra("error_msg");

                                    String content = "fun_account 账号";
                                    String msg = "onSwitchAccountFail() errno:" + errorCode + ",errmsg:" + errorMsg;
                                    LogUtils.d(content, msg);

                                    // The error is shown before the listener is notified and
                                    // cleared.
                                    BaseFragment.showErrorMessage(lm.activityRef.get(), errorCode, errorMsg);

                                    if (lm.switchAccountListener != null) {
                                        lm.switchAccountListener.onFailure(new ApiException(errorCode, errorMsg));
                                        lm.switchAccountListener = null;
                                    }
                                    lm.reportEvent("switch_result", 0);
                                }
                            } else if ("dy_share_success".equals(resCode)) {
                                int shareType = data.getIntExtra("type", -1);
                                String path = data.getStringExtra("path");
                                // Type 1 answers recordShareListener right away with code 0, before the
                                // upload starts, and the upload result goes to VideoUploadCallback
                                // instead.
                                if (shareType == 1) {
                                    // 快捷分享：上传录屏视频
                                    ShareErrorMessages messages = new ShareErrorMessages();
                                    messages.code = 0;
                                    messages.message = "视频上传中，无需等待";
                                    // recordShareListener is told code 0 with an in-progress text
                                    // and then cleared.
                                    lm.recordShareListener.handleResult(messages);
                                    lm.recordShareListener = null;
                                    lm.activityRef.clear();
                                    EventLogger.logEvent("Light_GAME", "upload_record_screen_video", "client_start_upload_video_to_douyin");

                                    // The recording at path is uploaded with the application
                                    // Context, so the Activity reference can already be cleared
                                    // above.
                                    HttpClient.DownloadHelper.upload(lm.appContext, ApiEndpoints.DOUYIN_SHARE_SHORTCUT, path, shareType, null, new VideoUploadCallback(lm, shareType));
                                } else if (shareType == 2) {
                                    // 视频分享：带上视频id请求服务器
                                    int videoId = data.getIntExtra("video_id", -1);
                                    EventLogger.logEvent("Light_GAME", "share_douyin", "call_server_share_douyin");
                                    // The server's answer reaches the share caller through
                                    // VideoShareCallback built on the session.
                                    HttpClient.DownloadHelper.upload(lm.appContext, ApiEndpoints.QUALITY_VIDEO_SHARE, path, shareType, String.valueOf(videoId), new VideoShareCallback(lm));
                                }
                            } else if ("dy_share_fail".equals(resCode)) {
                                int shareType = data.getIntExtra("type", -1);
                                String errMsg;
                                // Type 1 failures go to recordShareListener and type 2 failures go to
                                // videoShareCallback. Any other type only clears the Activity
                                // reference.
                                if (shareType == 1) {
                                    ShareErrorMessages messages = new ShareErrorMessages();
                                    messages.code = errorCode;
                                    messages.message = data.getStringExtra("error_msg");
                                    // The type 1 error code and text are passed through unchanged.
                                    lm.recordShareListener.handleError(messages);
                                    lm.recordShareListener = null;
                                } else if (shareType == 2) {
                                    errMsg = data.getStringExtra("error_msg");
                                    lm.videoShareCallback.onFail(errorCode, errMsg);
                                    lm.videoShareCallback = null;
                                }
                                lm.activityRef.clear();
                            } else if ("guest_fail_real_name_suc".equals(resCode)) {
                                if (errorCode == 0) {
                                    // Guest login runs only when the real-name step succeeded;
                                    // lm.handler receives its result.
                                    LoginApi.guestLogin(activity.getApplicationContext(), lm.handler);
                                }
                            }
                        }
                    }
                };

                // Also hands the request code to the started Activity as an extra; reading it back
                // yields the same value, which keys the callbacks map.
                intent.putExtra("requestCode", requestCode);

                int code = intent.getIntExtra("requestCode", -1);
                // The listener is registered before the launch so it is in place when the result
                // arrives; a later launch with the same code replaces it.
                activityResultFragment.callbacks.put(code, listener);
                activityResultFragment.startActivityForResult(intent, code);
            } else if (contextRef != null && contextRef.get() != null) {
                // No fragment can be hosted from a plain Context, so the requested result is never
                // delivered here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                contextRef.get().startActivity(intent);
            }
        }
    }
}
