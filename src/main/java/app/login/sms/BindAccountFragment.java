/*
 * Shows a window for binding an account through Toutiao authorization, Douyin authorization or SMS
 * verification, with links to the user agreement and service terms. onCreateView inflates the
 * layout, finds each view by resource name and attaches a click listener that calls back into a
 * static start method or openWebPage on this fragment. The Toutiao and Douyin starters pass the
 * activity field to LoginSession, and onActivityCreated sets that field, so those buttons depend
 * on that step having run. A back press reports a cancelled bind with code -1004 rather than
 * letting the fragment be popped.
 */
package app.login.sms;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import app.login.share.EventLogger;
import app.login.share.FragmentFactory;
import common.util.SdkUtils;
import device.network.MessageHandler;
import device.network.BackPressHandler;
import device.network.ResourceIds;
import sdk.account.auth.LoginSession;
import sdk.view.ViewFinder;
import app.log.LogUtils;

public class BindAccountFragment extends BaseFragment implements BackPressHandler {
    public ImageView closeButton;
    /**
     * Built in onActivityCreated only when a host activity exists; otherwise it stays null.
     */
    public MessageHandler messageHandler;
    public ImageView touTiaoBindButton;
    public ImageView douYinBindButton;
    public ImageView smsBindButton;
    public TextView touTiaoBindText;
    public TextView douYinBindText;
    public TextView smsBindText;
    public TextView userAgreementText;
    public TextView userServiceText;
    /**
     * Set in onActivityCreated from getHostActivity and may be null; the Toutiao and Douyin
     * starters pass it on unchecked.
     */
    public Activity activity;

    /**
     * Logs the click with the APP_CLOUD_MOBILE source, then builds an SmsLoginFragment with index
     * 1 and action_type_bind in its arguments, which puts it in bind mode, and hands it to
     * pushFragment on the given fragment.
     */
    public static void startSmsBind(BindAccountFragment bindAccountFragment) {
        LogUtils.d("fun_account " + "账号", "smsBind()");
        EventLogger.logEvent("Light_GAME", "click_bind", "APP_CLOUD_MOBILE");
        FragmentFactory newFactory = SdkUtils.fragmentBuilder(SmsLoginFragment.class);
        newFactory.args.putInt("index", 1);
        newFactory.args.putString("action_type", "action_type_bind");
        bindAccountFragment.pushFragment(newFactory.create());
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Logs the Douyin bind click, then starts Douyin authorization through the shared
     * LoginSession; a DyBindCallback holding this fragment receives the outcome.
     */
    public static void startDouYinBind(BindAccountFragment bindAccountFragment) {
        EventLogger.logEvent("Light_GAME", "click_bind", "DOUYIN_AUTH");
        LoginSession.getInstance().loginWithDouYin(bindAccountFragment.activity, new DyBindCallback(bindAccountFragment));
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        this.activity = getHostActivity();
        // With no host activity, neither the handler nor the window_show event is created.
        if (this.activity != null) {
            this.messageHandler = new MessageHandler(this);
            EventLogger.logEvent("Light_GAME", "window_show", "bind_account");
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The layout and every view ID are resolved by name at runtime through ResourceIds and
        // ViewFinder, so these names must match the packaged resources or the casts and lookups
        // fail.
        View root = layoutInflater.inflate(ResourceIds.getInstance().getIdentifier("layout", "lg_tt_ss_bind_account_layout"), viewGroup, false);
        this.closeButton = (ImageView) ViewFinder.findView("id", "btn_close", root);
        this.touTiaoBindButton = (ImageView) ViewFinder.findView("id", "tt_bind_btn", root);
        this.douYinBindButton = (ImageView) ViewFinder.findView("id", "dy_bind_btn", root);
        this.smsBindButton = (ImageView) ViewFinder.findView("id", "sms_bind_btn", root);
        this.touTiaoBindText = (TextView) ViewFinder.findView("id", "tt_bind_tv", root);
        this.douYinBindText = (TextView) ViewFinder.findView("id", "dy_bind_tv", root);
        this.smsBindText = (TextView) ViewFinder.findView("id", "sms_bind_tv", root);
        this.userAgreementText = (TextView) ViewFinder.findView("id", "btn_user_agreement", root);
        this.userServiceText = (TextView) ViewFinder.findView("id", "btn_user_service", root);
        // setFlags replaces every paint flag, so anti-aliasing has to be turned back on
        // afterwards.
        this.userAgreementText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        this.userAgreementText.getPaint().setAntiAlias(true);
        this.userServiceText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        this.userServiceText.getPaint().setAntiAlias(true);
        // Icons and labels share behavior: Toutiao and Douyin each reuse one listener class for
        // both views, while SMS uses two separate classes that both call startSmsBind.
        this.closeButton.setOnClickListener(new CloseBindListener(this));
        this.touTiaoBindButton.setOnClickListener(new TouTiaoBindButtonListener(this));
        this.douYinBindButton.setOnClickListener(new DouYinBindButtonListener(this));
        this.smsBindButton.setOnClickListener(new SmsBindButtonListener(this));
        this.touTiaoBindText.setOnClickListener(new TouTiaoBindButtonListener(this));
        this.douYinBindText.setOnClickListener(new DouYinBindButtonListener(this));
        this.smsBindText.setOnClickListener(new SmsBindTextListener(this));
        this.userAgreementText.setOnClickListener(new UserAgreementClickListener(this));
        this.userServiceText.setOnClickListener(new PhonePrivacyClickListener(this));
        return root;
    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes the back key; the window closes through finishWithBindError with
        // code -1004 and no extra data.
        EventLogger.logEvent("Light_GAME", "click_button", "close_bind_account_window");
        finishWithBindError(-1004, "取消绑定", null);
        return true;
    }

    /**
     * Same flow as startDouYinBind but for Toutiao; a TtBindCallback receives the outcome.
     */
    public static void startTouTiaoBind(BindAccountFragment bindAccountFragment) {
        EventLogger.logEvent("Light_GAME", "click_bind", "TOUTIAO_AUTH");
        LoginSession.getInstance().loginWithTouTiao(bindAccountFragment.activity, new TtBindCallback(bindAccountFragment));
    }
}
