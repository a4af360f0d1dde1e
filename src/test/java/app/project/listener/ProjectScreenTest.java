/*
 * Each test starts a stub server and the main screen and resets the shared ProjectLauncher's
 * unlock flag, title-tap count and entered code, so a tap sequence from one test cannot carry into
 * another. The helpers wrap Robolectric: toastOf runs an action and waits for the newest toast,
 * started checks and builds the next launched activity, openProject opens the project screen
 * through MYSDK, and copyAfterTaps drives the info dialog. Tests then check toasts, clipboard
 * text, launched screens, flags and the requests that reached the stub server.
 */
package app.project.listener;

import static app.result.LoginTestKit.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import ads.core.ProjectLauncher;
import com.bytedance.ug.product.luckycat.impl.project.ProjectActivity;
import com.bytedance.ug.product.luckycat.impl.view.LoginActivity;
import com.bytedance.ug.product.luckycat.impl.view.MobileLoginActivity;
import com.zalleren.tiktok.MYSDK;
import com.zalleren.tiktok.ui.MainActivity;


import app.res.ResourceIds;
import localstub.StubServer;
import vendor.luckycat.sdk.core.init.LuckyCatSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The LuckyCat info dialog and the project (debug) screen as MYSDK opens them. */
@RunWith(RobolectricTestRunner.class)
public class ProjectScreenTest {
    private MainActivity main;
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ProjectLauncher launcher = ProjectLauncher.InstanceHolder.instance;
        launcher.projectUnlocked = false;
        launcher.titleTaps = 0;
        launcher.enteredCode.setLength(0);
    }


    /** Runs the action and gives the toast it shows, once it shows. */
    public static String toastOf(Runnable action) {
        // Clears earlier toasts so that the wait cannot return one shown before the action.
        ShadowToast.reset();
        action.run();
        // Waits until a toast exists, since the action may show it later.
        return await(ShadowToast::getTextOfLatestToast);
    }

    public static <A extends Activity> A started(Activity from, Class<A> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails unless the next launched activity is of the given class; the intent is taken off
        // the queue, so successive calls check launches in order.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static ProjectActivity openProject(MainActivity main) {
        MYSDK.getInstance().openLuckCatProjectMode(main);
        return started(main, ProjectActivity.class);
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String clip(Context context) {
        // Reads the text of the first item of the current clip.
        return ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip()
                .getItemAt(0).getText().toString();
    }

    /** Shows the info dialog, taps its title TAPS times and presses "复制". */
    private String copyAfterTaps(int taps) {
        MYSDK.getInstance().showLuckyCatInfoDialog(main);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The taps go to the dialog's custom title view, not to a button.
        TextView title = (TextView) ((ShadowAlertDialog) shadowOf(dialog)).getCustomTitleView();
        for (int i = 0; i < taps; i++) {
            title.performClick();
        }
        // The toast comes from the dialog's positive button.
        return toastOf(() -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
    }

    @Test
    public void infoDialogCopiesItsTextAndTheHiddenCodeOpensTheProjectScreen() {
        assertEquals("已复制内容到剪贴板", copyAfterTaps(2));
        String text = clip(main);
        // The copied text must start with a fixed heading, include the SDK's did and end with a
        // version line.
        assertTrue(text.startsWith("招财猫") && text.contains("did: " + LuckyCatSdk.Holder.INSTANCE.getDid()));
        assertTrue(text.endsWith("sdk_version_code: 222001"));
        // One round of two taps copies the text but opens nothing.
        assertNull(shadowOf(main).getNextStartedActivity());

        for (char digit : "22001".toCharArray()) {
            // digit - '0' turns each character into a tap count, so "22001" opens the dialog five
            // more times with 2, 2, 0, 0 and 1 taps, each round ending with a copy; after that,
            // the project screen must have been started.
            copyAfterTaps(digit - '0');
        }
        started(main, ProjectActivity.class);
    }

    @Test
    public void projectScreenButtonsDoTheirJobs() {
        ProjectActivity project = openProject(main);
        project.findViewById(ResourceIds.project_loin_button).performClick();
        // started consumes each intent, so the login and mobile-login launches are checked in the
        // order the buttons were clicked.
        started(project, LoginActivity.class);
        project.findViewById(ResourceIds.project_mobile_loin_button).performClick();
        started(project, MobileLoginActivity.class);

        // Tapping the did field copies it, and the clipboard then holds exactly the SDK's did.
        assertEquals("复制did成功", toastOf(() -> project.findViewById(ResourceIds.project_user_did).performClick()));
        assertEquals(LuckyCatSdk.Holder.INSTANCE.getDid(), clip(project));
        String id = toastOf(() -> project.findViewById(ResourceIds.project_get_request_id).performClick());
        // Only a non-empty request id is required; its value is not checked.
        assertTrue(id, !id.isEmpty());
        assertTrue(toastOf(() -> project.findViewById(ResourceIds.get_wallet_info).performClick())
                .startsWith("钱包当前数据:"));

        type(project, ResourceIds.consume_task_input_task_key_name, "answer");
        type(project, ResourceIds.consume_task_input_reward_amount, "20");
        type(project, ResourceIds.consume_task_input_profit_desc, "答题");
        project.findViewById(ResourceIds.consume_task_daily_gold_switch).performClick();
        // With key, amount 20 and description filled and the daily switch on, the toast echoes the
        // amount 20.
        assertEquals("20", toastOf(() -> project.findViewById(ResourceIds.consume_task_ok).performClick()));

        type(project, ResourceIds.custom_task_input_task_key_name, "sign_in");
        type(project, ResourceIds.custom_task_input_reward_amount, "30");
        type(project, ResourceIds.custom_task_input_profit_desc, "签到");
        project.findViewById(ResourceIds.custom_task_daily_gold_switch).performClick();
        // The custom task form works the same way: amount 30 comes back as the toast.
        assertEquals("30", toastOf(() -> project.findViewById(ResourceIds.custom_task_ok).performClick()));

        type(project, ResourceIds.custom_task_query_input_task_key_name, "video");
        type(project, ResourceIds.custom_task_query_input_reward_amount, "10");
        type(project, ResourceIds.custom_task_query_input_reward_max_amount, "50");
        type(project, ResourceIds.custom_task_query_strategy_input, "ad_cpm");
        type(project, ResourceIds.custom_task_query_ad_cpm_input, "rit1");
        // Key, amount 10, maximum 50, strategy and ad input are all set, so the query gets past
        // every check shown in the validation test below.
        project.findViewById(ResourceIds.consume_task_query_daily_gold_switch).performClick();
        assertTrue(toastOf(() -> project.findViewById(ResourceIds.custom_task_query_ok).performClick())
                .startsWith("查询到的奖励:金币:"));

        type(project, ResourceIds.withdraw_key_edit, "take_cash_100");
        type(project, ResourceIds.withdraw_amount_edit, "30");
        String withdraw = toastOf(() -> project.findViewById(ResourceIds.withdraw_ok).performClick());
        assertTrue(withdraw, withdraw.startsWith("提现"));
        // The withdraw request reaches the stub server with its key in it.
        assertTrue(server.takeReceived().toString().contains("take_cash_100"));
    }

    @Test
    public void switchesSetTheirFlags() {
        ProjectActivity project = openProject(main);
        project.findViewById(ResourceIds.boe_switch).performClick();
        project.findViewById(ResourceIds.debug_switch).performClick();
        project.findViewById(ResourceIds.gold_finger_switch).performClick();
        LuckyCatSdk sdk = LuckyCatSdk.Holder.INSTANCE;
        // All three SDK debug flags must be on after one click each; which switch sets which flag
        // is not checked.
        assertTrue(sdk.firstDebugSwitch && sdk.secondDebugSwitch && sdk.thirdDebugSwitch);
        project.findViewById(ResourceIds.custom_task_daily_task_switch).performClick();
        project.findViewById(ResourceIds.consume_task_daily_task_switch).performClick();
        project.findViewById(ResourceIds.consume_task_query_daily_task_switch).performClick();
        // Likewise, the three daily switches must set three fields of the project screen.
        assertTrue(project.prepayDaily && project.paymentDaily && project.dailyMode);
    }

    @Test
    public void rewardQueryChecksEachInputInTurn() {
        ProjectActivity project = openProject(main);
        Runnable query = () -> project.findViewById(ResourceIds.custom_task_query_ok).performClick();
        // Each query reports only the first missing input, in the order key, reward amount,
        // maximum, strategy, ad input.
        assertEquals("查询key为空", toastOf(query));
        type(project, ResourceIds.custom_task_query_input_task_key_name, "video");
        assertEquals("请设置原始奖励数额", toastOf(query));
        type(project, ResourceIds.custom_task_query_input_reward_amount, "0");
        // A reward amount of 0 is refused just like an empty one.
        assertEquals("请设置原始奖励数额", toastOf(query));
        type(project, ResourceIds.custom_task_query_input_reward_amount, "10");
        assertEquals("请设置最大奖励数额", toastOf(query));
        type(project, ResourceIds.custom_task_query_input_reward_max_amount, "50");
        assertEquals("策略为空", toastOf(query));
        type(project, ResourceIds.custom_task_query_strategy_input, "ad_cpm");
        assertEquals("ad rit 为空", toastOf(query));
        // No reward query has reached the server while any input was missing.
        assertFalse(server.takeReceived().toString().contains("strategy_task_info"));
        type(project, ResourceIds.custom_task_query_ad_cpm_input, "rit1");
        assertTrue(toastOf(query).startsWith("查询到的奖励:"));
        // Once all inputs are set, the query goes out and answers with the reward.
        assertTrue(server.takeReceived().toString().contains("strategy_task_info"));
    }

    @Test
    public void emptyKeysStopTheCustomTaskAndTheWithdraw() {
        ProjectActivity project = openProject(main);
        // With nothing filled in, the custom task shows an empty toast text.
        assertEquals("", toastOf(() -> project.findViewById(ResourceIds.custom_task_ok).performClick()));
        type(project, ResourceIds.custom_task_input_task_key_name, "sign_in");
        type(project, ResourceIds.custom_task_input_reward_amount, "30");
        // Key and amount alone are not enough: the empty description stops it.
        assertEquals("收益流水为空", toastOf(() -> project.findViewById(ResourceIds.custom_task_ok).performClick()));
        type(project, ResourceIds.withdraw_amount_edit, "30");
        // An amount without a key stops the withdraw.
        assertEquals("提现key为空", toastOf(() -> project.findViewById(ResourceIds.withdraw_ok).performClick()));
        String received = server.takeReceived().toString();
        // Neither refused action sent its request to the stub server.
        assertFalse(received, received.contains("common_task") || received.contains("take_cash"));
    }
}
