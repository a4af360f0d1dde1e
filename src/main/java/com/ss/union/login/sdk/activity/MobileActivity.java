/*
 * Hosts several SDK screens (login, account switch, binding, announcements, real-name, cash desk,
 * video preview and others) in one activity, choosing the fragment from the integer "flow_type"
 * extra. Static start methods fill an ActivityLauncher with a flow type and its arguments.
 * initViews and onNewIntent both pass the intent to handleFlow, which builds the fragment and
 * hands it to showFragment. The first fragment gets no back-stack entry and later ones are
 * stacked, so back unwinds to the first screen before onBackPressed finishes with RESULT_OK.
 */
package com.ss.union.login.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import app.ad.core.LoginAppData;
import app.ad.page.PageFragment;
import app.login.constants.LoginConstants;
import app.login.model.Announce;
import app.login.model.UserInfo;
import app.login.share.ActivityLauncher;
import app.login.share.FragmentFactory;
import app.login.sms.AccountPageFragment;
import app.login.sms.AgreementFragment;
import app.login.sms.ZenvaRioFragment;
import app.login.sms.BaseFragment;
import app.login.sms.BindAccountFragment;
import app.login.sms.GuestSwitchWindow;
import app.login.sms.LoginDialog;
import app.login.sms.PayWebFragment;
import app.login.sms.RealNameFragment;
import app.login.sms.SwitchAccountFragment;
import app.login.sms.WebViewFragment;
import app.result.LoginSession;
import app.result.VideoItem;
import common.util.SdkUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import device.network.ResourceIds;
import game.sdk.api.callback.PopupListener;
import share.preview.HqVideoPreviewFragment;
import share.preview.RecordVideoPreviewFragment;
import ui.activity.BaseTitleBarActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MobileActivity extends BaseTitleBarActivity {
    @Override
    public int getLayoutId() {
        // The layout is resolved by resource name at runtime through ResourceIds, as are every
        // colour, animation and container id used in this class.
        return ResourceIds.getInstance().getIdentifier("layout", "lg_mobile_activity");
    }

    @Override
    public void initViews() {
        super.initViews();
        // The window resizes around the soft keyboard rather than covering input fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // When "bg_transparent" is true, the window background becomes the "transparent" colour
        // resource. When the extra is absent it defaults to false and the background is left as it
        // is.
        if (getIntent().getBooleanExtra("bg_transparent", false)) {
            getWindow().setBackgroundDrawableResource(ResourceIds.getInstance().getIdentifier("color", "transparent"));
        }
        // A missing "flow_type" reads as 9, which matches no case in handleFlow, so the default
        // branch finishes the activity at once with RESULT_OK.
        handleFlow(getIntent(), getIntent().getIntExtra("flow_type", 9));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent delivered to a running instance is dispatched again. Because a fragment
        // already exists, showFragment replaces it and pushes a back-stack entry, so back returns
        // to the earlier screen.
        handleFlow(intent, intent.getIntExtra("flow_type", 9));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // If SdkUtils.interceptBack returns true, the press is consumed. Otherwise an empty back
        // stack means only the first fragment is showing, so the activity closes with RESULT_OK;
        // if entries exist, super pops the top one.
        if (!SdkUtils.interceptBack(this)) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                setResult(RESULT_OK);
                SdkUtils.finishActivity(this, true, true);
                return;
            }
            super.onBackPressed();
        }
    }

    /**
     * Every case passes addToBackStack false, so showFragment's pop branch is never reached from
     * here. Starters in this class use 10, 11, 12, 13, 17, 18 and 19; values outside 10 to 19
     * finish the activity.
     */
    public final void handleFlow(Intent intent, int flowType) {
        switch (flowType) {
            case 10: {
                FragmentFactory loginFactory = SdkUtils.fragmentBuilder(LoginDialog.class);
                loginFactory.args.putString("action_type", "action_type_login");
                showFragment(loginFactory.create(), false);
                return;
            }
            case 11: {
                LoginAppData loginAppData = LoginAppData.getInstance();
                boolean isGuestHasAccount;
                // Only a non-empty loginType equal to the guest type's value leads to
                // GuestSwitchWindow; any other or empty value leads to SwitchAccountFragment. Both
                // get the same "action_type".
                if (SdkUtils.isEmpty(loginAppData.loginType) || !loginAppData.loginType.equals(LoginConstants.LoginType.LOGIN_TYPE_GUEST.value)) {
                    isGuestHasAccount = false;
                } else {
                    isGuestHasAccount = true;
                }
                if (isGuestHasAccount) {
                    FragmentFactory guestFactory = SdkUtils.fragmentBuilder(GuestSwitchWindow.class);
                    guestFactory.args.putString("action_type", "action_type_switch");
                    showFragment(guestFactory.create(), false);
                    return;
                } else {
                    FragmentFactory switchFactory = SdkUtils.fragmentBuilder(SwitchAccountFragment.class);
                    switchFactory.args.putString("action_type", "action_type_switch");
                    showFragment(switchFactory.create(), false);
                    return;
                }
            }
            case 12:
                showFragment(new BindAccountFragment(), false);
                return;
            case 13: {
                // A missing "announces" extra is passed on as null, and the starting "index" is
                // always 0.
                ArrayList<Announce> announces = intent.getParcelableArrayListExtra("announces");
                Fragment announceFragment = new WebViewFragment();
                Bundle arguments = new Bundle();
                arguments.putParcelableArrayList("announces", announces);
                arguments.putInt("index", 0);
                announceFragment.setArguments(arguments);
                showFragment(announceFragment, false);
                return;
            }
            case 14:
                showFragment(new AgreementFragment(), false);
                return;
            case 15:
                showFragment(new PageFragment(), false);
                return;
            case 16:
                // The "type" extra defaults to 0. When VideoItem.isTypeTwo accepts it,
                // HqVideoPreviewFragment gets "hq_video"; otherwise RecordVideoPreviewFragment
                // gets "path". A null intent shows nothing and leaves the activity open.
                if (intent != null) {
                    int type = intent.getIntExtra("type", 0);
                    if (VideoItem.isTypeTwo(type)) {
                        HqVideoPreviewFragment fragment = HqVideoPreviewFragment.newInstance(type, intent.getParcelableExtra("hq_video"));
                        showFragment(fragment, false);
                        return;
                    }
                    RecordVideoPreviewFragment fragment = RecordVideoPreviewFragment.newInstance(intent.getStringExtra("path"), type);
                    showFragment(fragment, false);
                    return;
                }
                return;
            case 17:
                showFragment(RealNameFragment.newInstance(intent != null ? intent.getExtras() : null), false);
                return;
            case 18: {
                // All extras, "flow_type" and startWithType's "type" included, are copied into the
                // fragment's arguments.
                FragmentFactory fragmentFactory = SdkUtils.fragmentBuilder(ZenvaRioFragment.class);
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    fragmentFactory.args.putAll(bundle);
                }
                showFragment(fragmentFactory.create(), false);
                return;
            }
            case 19:
                // The four keys match those set by startCashDesk, and any absent key is passed as
                // null.
                showFragment(PayWebFragment.newInstance(intent.getStringExtra("cash_desk_h5_url"), intent.getStringExtra("order_no"), intent.getStringExtra("refer"), intent.getStringExtra("pay_title")), false);
                return;
            default:
                setResult(RESULT_OK);
                finish();
                return;
        }
    }

    public static void startWithUser(Context context, int requestCode, UserInfo user, boolean fromLogin, Bundle bundle, boolean canNotClosed, int realNameType) {
        ActivityLauncher launcher = context instanceof Activity ? new ActivityLauncher((Activity) context) : new ActivityLauncher(context);
        launcher.activityClass = MobileActivity.class;
        launcher.extras.putInt("flow_type", 17);
        launcher.extras.putParcelable("user", user);
        launcher.extras.putBoolean("can_not_closed", canNotClosed);
        launcher.extras.putBoolean("from_login", fromLogin);
        launcher.extras.putInt("real_name_type", realNameType);
        launcher.setRequestCode(requestCode);
        // The caller's bundle is merged last, so any key it shares with the extras above,
        // "flow_type" included, replaces the value set here.
        if (bundle != null) {
            launcher.extras.putAll(bundle);
        }
        launcher.start();
    }

    public static void startLogin(Activity activity, int requestCode) {
        ActivityLauncher launcher = new ActivityLauncher(activity);
        launcher.activityClass = MobileActivity.class;
        launcher.extras.putInt("flow_type", 10);
        launcher.setRequestCode(requestCode);
        launcher.start();
    }

    public static void startWithType(Context context, int type) {
        ActivityLauncher launcher = new ActivityLauncher(context);
        launcher.activityClass = MobileActivity.class;
        launcher.extras.putInt("flow_type", 18);
        launcher.extras.putInt("type", type);
        // The request code is fixed at 18 whatever the caller passes, and "type" reaches
        // ZenvaRioFragment through flow 18's copy of all extras.
        launcher.setRequestCode(18);
        launcher.start();
    }

    public static void startWithAnnounces(Context context, int requestCode, ArrayList<Announce> announces) {
        ActivityLauncher launcher = new ActivityLauncher(context);
        launcher.activityClass = MobileActivity.class;
        launcher.extras.putInt("flow_type", 13);
        launcher.extras.putParcelableArrayList("announces", announces);
        launcher.setRequestCode(requestCode);
        launcher.start();
    }

    public static void startCashDesk(Activity activity, String url, String orderNo, String refer) {
        ActivityLauncher launcher = new ActivityLauncher(activity);
        launcher.activityClass = MobileActivity.class;
        launcher.extras.putInt("flow_type", 19);
        launcher.extras.putString("cash_desk_h5_url", url);
        launcher.extras.putString("order_no", orderNo);
        launcher.extras.putString("refer", refer);
        launcher.extras.putString("pay_title", "\u6536\u94f6\u53f0");
        launcher.setRequestCode(19);
        launcher.start();
    }

    /**
     * The switch's result reaches the caller's callback through LoginSession.switchAccountListener, its tip
     * and toasts the activity. The request code is always 11, the same as the flow type.
     */
    public static void startSwitchAccount(Activity activity, PopupListener callback) {
        LoginSession session = LoginSession.getInstance();
        // The session holds the activity only weakly, so it does not keep a finished activity from
        // being collected.
        session.activityRef = new WeakReference<>(activity);
        session.switchAccountListener = callback;
        ActivityLauncher launcher = new ActivityLauncher(activity);
        launcher.activityClass = MobileActivity.class;
        launcher.extras.putInt("flow_type", 11);
        launcher.setRequestCode(11);
        launcher.start();
    }

    /**
     * The bound user is stored and the outcome shown on the activity as a toast. The request code
     * is always 12, the same as the flow type.
     */
    public static void startBind(Activity activity) {
        LoginSession.getInstance().activityRef = new WeakReference<>(activity);
        ActivityLauncher launcher = new ActivityLauncher(activity);
        launcher.activityClass = MobileActivity.class;
        launcher.extras.putInt("flow_type", 12);
        launcher.setRequestCode(12);
        launcher.start();
    }

    /**
     * Maps a type number to a fragment class: 1, 3, 5, 7 and 8 are mapped, and any other value
     * returns null, which callers must handle. These numbers differ from the flow types used by
     * handleFlow.
     */
    public static Class<? extends BaseFragment> getFragmentClass(int type) {
        switch (type) {
            case 1:
                return LoginDialog.class;
            case 3:
                return AgreementFragment.class;
            case 5:
                return SwitchAccountFragment.class;
            case 7:
                return BindAccountFragment.class;
            case 8:
                return AccountPageFragment.class;
            default:
                return null;
        }
    }

    public final FragmentTransaction createFragmentTransaction() {
        // Each call begins a new transaction, which the caller must commit.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        int enterAnim = ResourceIds.getInstance().getIdentifier("anim", "slide_in_right");
        int exitAnim = ResourceIds.getInstance().getIdentifier("anim", "slide_out_left");
        int popEnterAnim = ResourceIds.getInstance().getIdentifier("anim", "slide_in_left");
        int popExitAnim = ResourceIds.getInstance().getIdentifier("anim", "slide_out_right");
        // Slide transitions for enter, exit and back navigation
        transaction.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim);
        return transaction;
    }

    /**
     * If no fragment is attached yet, the fragment replaces the container without a back-stack
     * entry. If addToBackStack is false or the stack is empty, it replaces the container and
     * pushes an unnamed entry. Otherwise the fragment is not shown. Example: LoginDialog is shown
     * first with no entry, a second flow pushes one entry, the first back press pops to
     * LoginDialog, and the second finds 0 entries and finishes. Each fragment is tagged with its
     * simple class name.
     */
    public void showFragment(Fragment savedFragment, boolean addToBackStack) {
        FragmentTransaction transactionBase;
        if (getSupportFragmentManager().getFragments() == null || getSupportFragmentManager().getFragments().isEmpty()) {
            transactionBase = createFragmentTransaction();
            transactionBase.replace(ResourceIds.getInstance().getIdentifier("id", "fragment_container"), savedFragment, savedFragment.getClass().getSimpleName());
            transactionBase.commit();
            return;
        }
        if (!addToBackStack || getSupportFragmentManager().getBackStackEntryCount() <= 0) {
            transactionBase = createFragmentTransaction();
            transactionBase.replace(ResourceIds.getInstance().getIdentifier("id", "fragment_container"), savedFragment, savedFragment.getClass().getSimpleName());
            // Adds the transaction to the back stack without a name
            transactionBase.addToBackStack(null);
            transactionBase.commit();
            return;
        }
        // Pops the top entry of the back stack instead of adding the fragment
        getSupportFragmentManager().popBackStack();
    }
}
