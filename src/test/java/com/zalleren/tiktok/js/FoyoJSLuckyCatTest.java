/*
 * Drives the wallet, reward and take-cash calls of MainActivity's FoyoJS bridge against the stub
 * server and checks the JSON each one hands back to the page. call invokes a FoyoJS method by name
 * through reflection, with JSMethodName set to "on" plus that name, and pageGot waits for the
 * matching javascript:NAME(...) evaluation. gold() and consume() are built on call and read or
 * change the GOLD balance. Some tests also watch the requests the stub server received, or point
 * the app at another server through the app.server system property.
 */
package com.zalleren.tiktok.js;

import static app.result.LoginTestKit.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.jowim.tcxzy.jrtt.R;
import com.zalleren.tiktok.MYSDK;
import com.zalleren.tiktok.ui.MainActivity;
import com.zalleren.tiktok.ui.TestActivity;

import java.util.Collections;

import ads.core.ProjectLauncher;
import app.core.AppCallbacks;
import localstub.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

/** The LuckyCat wallet, reward and take-cash jobs as the page calls them through FoyoJS. */
@RunWith(RobolectricTestRunner.class)
public class FoyoJSLuckyCatTest {
    private StubServer server;
    private MainActivity activity;
    private FoyoJS page;
    private ShadowWebView web;

    @Before
    public void setUp() {
        // The server handle is kept to add routes and to drain the requests it has received.
        server = StubServer.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        page = activity.foyoJs;
        web = shadowOf(activity.webView);
        // Requests are per device: wait until this start's device id is registered.
        await(() -> AppCallbacks.getDeviceId().isEmpty() ? null : true);
    }

    @After
    public void tearDown() {
        // callsBeforeStartUp clears this flag, so it is set again for the tests that follow.
        ProjectLauncher.InstanceHolder.instance.initialized = true;
        StubServer.start();
    }

    /** The JSON the page's function NAME was called with. */
    private JSONObject pageGot(String name) throws Exception {
        // The lambda yields null until the awaited call has been evaluated, and then yields that
        // script.
        String js = await(() -> {
            String last = web.getLastEvaluatedJavascript();
            return last != null && last.startsWith("javascript:" + name + "(") ? last : null;
        });
        // Overwrites the recorded script with an empty one, so a later call with the same name
        // waits for its own answer rather than matching this one.
        activity.webView.evaluateJavascript("", null);
        // Cuts "javascript:" (11 characters), the name and "(" from the front and ")" from the
        // end.
        return new JSONObject(js.substring(name.length() + 12, js.length() - 1));
    }

    private JSONObject call(String method, String args) throws Exception {
        // For method getWalletInfo the page callback is ongetWalletInfo, which is the name pageGot
        // then waits for.
        JSONObject param = new JSONObject(args).put("JSMethodName", "on" + method);
        // Every bridge method takes one JSON string, so getMethod looks up the single-String
        // overload.
        FoyoJS.class.getMethod(method, String.class).invoke(page, param.toString());
        return pageGot("on" + method);
    }

    private int gold() throws Exception {
        // walletInfo holds one entry per money type; only the GOLD amount is returned.
        JSONArray wallet = call("getWalletInfo", "{}").getJSONObject("data").getJSONArray("walletInfo");
        for (int i = 0; i < wallet.length(); i++) {
            if ("GOLD".equals(wallet.getJSONObject(i).getString("moneyType"))) {
                return wallet.getJSONObject(i).getInt("amount");
            }
        }
        // A wallet without a GOLD entry fails the test here.
        throw new AssertionError("no gold in " + wallet);
    }

    private JSONObject consume(int amount, String requestId) throws Exception {
        // requestId may be empty; the other fields name the task the gold is credited to.
        return call("consumeReward", "{\"amount\":" + amount + ",\"taskKey\":\"AnswerUpgrade\",\"requestId\":\""
                + requestId + "\",\"consumeDesc\":\"答题过关\",\"taskCategory\":\"daily\"}");
    }

    @Test
    public void startUpRunsToTheEndAndSetsTheInitializedFlag() {
        assertTrue(ProjectLauncher.InstanceHolder.instance.initialized);
        boolean end = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LuckyCatEvent")) {
            assertFalse(item.msg, item.msg.startsWith("luckycat_sdk_init_error"));
            end |= item.msg.equals("luckycat_sdk_init {\"type\":\"end\"}");
        }
        assertTrue(end);
    }

    @Test
    public void walletConsumeIncomeAndTakeCashAsANewUser() throws Exception {
        int gold = gold();
        // consumeReward adds the amount to the balance, as the next gold() shows.
        JSONObject consumed = consume(30, "req-1").getJSONObject("data");
        assertEquals("req-1", consumed.getString("requestId"));
        assertEquals(30, consumed.getInt("amount"));
        assertEquals("GOLD", consumed.getString("moneyType"));
        // Drains the requests received so far, so that the await below only looks at requests made
        // after the consume.
        server.takeReceived();
        assertEquals(gold + 30, gold());
        // The trailing "&" pins the exact balance: with gold 100 it matches "coin=130&" but not
        // "coin=1300&".
        assertTrue(await(() -> server.takeReceived().stream()
                .anyMatch(r -> r.startsWith("POST /api/coin/report ") && r.contains("coin=" + (gold + 30) + "&")) ? true : null));

        JSONObject income = call("getProfitInfoList", "{\"requestNum\":1,\"offset\":\"0\"}")
                .getJSONObject("data").getJSONArray("profitInfoList").getJSONObject(0);
        assertEquals(30, income.getInt("amount"));
        assertEquals("AnswerUpgrade", income.getString("taskKey"));
        assertEquals("答题过关", income.getString("desc"));

        // One more than the balance, which is gold + 30, so the withdrawal is refused with 10010.
        JSONObject refused = call("withdraw", "{\"amount\":" + (gold + 31) + ",\"withDrawKey\":\"take_cash_100\"}");
        assertEquals(10010, refused.getInt("code"));
        String id = call("withdraw", "{\"amount\":20,\"withDrawKey\":\"take_cash_100\"}")
                .getJSONObject("data").getString("withdrawId");
        // The 20 taken off leaves gold + 30 - 20.
        assertEquals(gold + 10, gold());

        JSONObject record = call("getWithdrawInfo", "{\"withdrawId\":\"" + id + "\"}").getJSONObject("data");
        assertEquals(20, record.getInt("amount"));
        assertEquals(id, record.getString("id"));
        JSONArray records = call("getWithdrawInfoList", "{\"requestNum\":10,\"offset\":\"0\"}")
                .getJSONObject("data").getJSONArray("withdrawInfoList");
        // The new withdrawal comes first in the list.
        assertEquals(id, records.getJSONObject(0).getString("id"));
        assertEquals(20, records.getJSONObject(0).getInt("amount"));
    }

    @Test
    public void requestIdsComeInOrderAndTheLastIsKept() throws Exception {
        long first = Long.parseLong(call("getLuckyCatRequstId", "{}").getJSONObject("data").getString("requestId"));
        String second = call("getLuckyCatRequstId", "{}").getJSONObject("data").getString("requestId");
        // Each id is larger than the one before, and the bridge stores the latest one on MYSDK.
        assertTrue(Long.parseLong(second) > first);
        assertEquals(second, MYSDK.getInstance().mRequestId);
    }

    @Test
    public void withdrawPageListsTheTakeCashTasksWithTheirPreCheck() throws Exception {
        JSONArray tasks = call("getWithdrawPageData", "{}").getJSONObject("data").getJSONArray("withdrawPageList");
        JSONObject daily = tasks.getJSONObject(0);
        assertEquals("take_cash_100", daily.getString("withdrawKey"));
        assertTrue(daily.getBoolean("isDaily"));
        assertFalse(tasks.getJSONObject(1).getBoolean("isDaily"));
        // The take_cash_100 pre-check answers 0 when the balance covers 100, and otherwise gives
        // the same 10010 as a refused withdrawal.
        assertEquals(gold() >= 100 ? 0 : 10010, daily.getInt("status"));
    }

    @Test
    public void queryTaskRewardGivesTheRewardUpToTheMaximum() throws Exception {
        JSONObject reward = call("queryTaskReward",
                "{\"taskCategory\":\"daily\",\"taskKey\":\"AnswerUpgrade\",\"amount\":50,\"maxAmount\":20,\"adRit\":\"r\"}")
                .getJSONObject("data");
        // Asked for 50 with maxAmount 20, the reward is capped at 20.
        assertEquals(20, reward.getInt("amount"));
        assertEquals("GOLD", reward.getString("moneyType"));
    }

    @Test
    public void taskRewardFromThePageAndFromTheTestButtonAddsGold() throws Exception {
        int gold = gold();
        JSONObject reward = call("getTaskReward", "{\"amount\":30,\"requestId\":\"r1\",\"taskKey\":\"AnswerUpgrade\","
                + "\"consumeDesc\":\"答题过关\",\"taskCategory\":\"daily\"}").getJSONObject("data");
        // The page's requestId comes back as orderId.
        assertEquals("r1", reward.getString("orderId"));
        assertEquals(30, reward.getInt("amount"));

        activity.findViewById(R.id.btn_testPage).performClick();
        // The test page is built from the intent the main activity started for it, so it runs as
        // that start would run it.
        TestActivity test = Robolectric.buildActivity(TestActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        test.findViewById(R.id.btn_get_coin).performClick();
        // The button's reward is answered through the ongetTaskReward callback with 30, making 60
        // in all with the page's reward.
        assertEquals(30, pageGot("ongetTaskReward").getJSONObject("data").getInt("amount"));
        assertEquals(gold + 60, gold());
    }

    @Test
    public void luckyCatIsAwakeInTheForegroundAndAsleepInTheBackground() {
        // Waits because the wake state need not hold as soon as setup returns.
        assertTrue(await(() -> MYSDK.getInstance().isLuckyCatWake() ? true : null));
        assertFalse(MYSDK.getInstance().isLuckyCatSleep());

        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), android.os.Process.myPid(), null);
        // A cached importance ranks the process as in the background, which should put LuckyCat to
        // sleep.
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(background));
        assertTrue(await(() -> MYSDK.getInstance().isLuckyCatSleep() ? true : null));
    }

    @Test
    public void callsBeforeStartUpHasFinishedAnswerMinusFourAndSendNothing() throws Exception {
        // With the flag cleared, the calls are handled as if start-up had not finished.
        ProjectLauncher.InstanceHolder.instance.initialized = false;
        // Drains the requests made so far, so that the loop below only checks what these three
        // calls sent.
        server.takeReceived();
        assertEquals(-4, call("getWalletInfo", "{}").getInt("code"));
        assertEquals(-4, consume(30, "").getInt("code"));
        assertEquals(-4, call("getTaskReward", "{\"amount\":30}").getInt("code"));
        for (String request : server.takeReceived()) {
            // -4 must come without any request to the LuckyCat paths.
            assertFalse(request, request.contains("/luckycat/"));
        }
    }

    @Test
    public void profitRecordsComeInPagesNewestFirst() throws Exception {
        consume(1, "");
        consume(2, "");
        JSONObject first = call("getProfitInfoList", "{\"requestNum\":1,\"offset\":\"0\"}").getJSONObject("data");
        // Pages are newest first, so a page of one holds the later consume of 2, and hasMore is
        // set.
        assertEquals(2, first.getJSONArray("profitInfoList").getJSONObject(0).getInt("amount"));
        assertTrue(first.getBoolean("hasMore"));
        // The offset from the first page is passed back to get the next record, the consume of 1.
        JSONObject second = call("getProfitInfoList", "{\"requestNum\":1,\"offset\":\"" + first.getString("offset") + "\"}")
                .getJSONObject("data");
        assertEquals(1, second.getJSONArray("profitInfoList").getJSONObject(0).getInt("amount"));
    }

    @Test
    public void aConsumeAnsweredWithoutDataFailsWith10002() throws Exception {
        // This route answers with err_no 0 and no data, which the consume treats as a failure,
        // answering 10002.
        server.route("/nodata/*", call -> StubServer.Reply.json("{\"err_no\":0}"));
        System.setProperty("app.server", server.base() + "/nodata");
        assertEquals(10002, consume(30, "req-1").getInt("code"));
    }

    @Test
    public void anUnreachableServerFailsEachCallWith10002() throws Exception {
        // Nothing listens on port 1 of localhost, so every request fails to connect.
        System.setProperty("app.server", "http://127.0.0.1:1");
        assertEquals(10002, call("getWalletInfo", "{}").getInt("code"));
        assertEquals(10002, call("getWithdrawPageData", "{}").getInt("code"));
        assertEquals(10002, call("getProfitInfoList", "{\"requestNum\":1,\"offset\":\"0\"}").getInt("code"));
        assertEquals(10002, call("getWithdrawInfo", "{\"withdrawId\":\"1\"}").getInt("code"));
        assertEquals(10002, call("getWithdrawInfoList", "{\"requestNum\":1,\"offset\":\"0\"}").getInt("code"));
        assertEquals(10002, consume(30, "").getInt("code"));
    }
}
