/*
 * Stand-in: the LuckyCat SDK's project (debug) screen, which the SDK's own package holds and the tree lacks. It
 * shows the views that the screen's listeners (app.project.listener) bind, wired to them, and keeps the fields
 * they read and write.
 */
package com.bytedance.ug.product.luckycat.impl.project;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.project.listener.AdRitWatcher;
import app.project.listener.AmountTextWatcher;
import app.project.listener.CopyDidClickListener;
import app.project.listener.CurrencySwitchListener;
import app.project.listener.DailyModeListener;
import app.project.listener.DailySwitchListener;
import app.project.listener.DailyToggleListener;
import app.project.listener.RequestIdClickListener;
import app.project.listener.FirstDebugSwitchListener;
import app.project.listener.WithdrawKeyWatcher;
import app.project.listener.FlowTextWatcher;
import app.project.listener.GoldModeListener;
import app.project.listener.GoldSwitchListener;
import app.project.listener.CustomTaskAmountWatcher;
import app.project.listener.LoginClickListener;
import app.project.listener.MaxRewardWatcher;
import app.project.listener.MobileLoginClickListener;
import app.project.listener.CustomTaskKeyWatcher;
import app.project.listener.QueryKeyWatcher;
import app.project.listener.QueryRewardClickListener;
import app.project.listener.QueryWalletClickListener;
import app.project.listener.RemarkTextWatcher;
import app.project.listener.RewardCountWatcher;
import app.project.listener.SecondDebugSwitchListener;
import app.project.listener.SettingsSwitchListener;
import app.project.listener.StrategyWatcher;
import app.project.listener.SubmitClickListener;
import app.project.listener.ThirdDebugSwitchListener;
import app.project.listener.ConsumeTaskKeyWatcher;
import app.project.listener.WithdrawAmountWatcher;
import app.project.listener.CustomTaskClickListener;
import app.project.listener.WithdrawClickListener;
import app.res.LayoutRes;
import app.res.ResourceIds;

public class ProjectActivity extends Activity {
    // consume task (SubmitClickListener)
    public String paymentOrderId;
    public int paymentAmount;
    public String paymentBody;
    public boolean paymentInGold;
    public boolean paymentDaily;
    // custom task (CustomTaskClickListener)
    public String prepayId;
    public int prepayAmount;
    public String prepaySign;
    public boolean prepayInGold;
    public boolean prepayDaily;
    // task reward query (QueryRewardClickListener)
    public String queryKey;
    public int originalReward;
    public int maxReward;
    public String strategy;
    public String adRit;
    public boolean goldMode;
    public boolean dailyMode;
    // withdraw (WithdrawClickListener)
    public String withdrawKey;
    public int withdrawValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_project);
        click(ResourceIds.project_loin_button, new LoginClickListener(this));
        click(ResourceIds.project_mobile_loin_button, new MobileLoginClickListener(this));
        click(ResourceIds.project_user_did, new CopyDidClickListener(this));
        click(ResourceIds.project_get_request_id, new RequestIdClickListener(this));
        click(ResourceIds.get_wallet_info, new QueryWalletClickListener(this));
        check(ResourceIds.boe_switch, new FirstDebugSwitchListener(this));
        check(ResourceIds.debug_switch, new SecondDebugSwitchListener(this));
        check(ResourceIds.gold_finger_switch, new ThirdDebugSwitchListener(this));
        check(ResourceIds.debug_use_mobile_login, new SettingsSwitchListener(this));

        watch(ResourceIds.consume_task_input_task_key_name, new ConsumeTaskKeyWatcher(this));
        watch(ResourceIds.consume_task_input_reward_amount, new AmountTextWatcher(this));
        watch(ResourceIds.consume_task_input_profit_desc, new RemarkTextWatcher(this));
        check(ResourceIds.consume_task_daily_gold_switch, new CurrencySwitchListener(this));
        check(ResourceIds.consume_task_daily_task_switch, new DailySwitchListener(this));
        click(ResourceIds.consume_task_ok, new SubmitClickListener(this));

        watch(ResourceIds.custom_task_input_task_key_name, new CustomTaskKeyWatcher(this));
        watch(ResourceIds.custom_task_input_reward_amount, new CustomTaskAmountWatcher(this));
        watch(ResourceIds.custom_task_input_profit_desc, new FlowTextWatcher(this));
        check(ResourceIds.custom_task_daily_gold_switch, new GoldSwitchListener(this));
        check(ResourceIds.custom_task_daily_task_switch, new DailyToggleListener(this));
        click(ResourceIds.custom_task_ok, new CustomTaskClickListener(this));

        watch(ResourceIds.custom_task_query_input_task_key_name, new QueryKeyWatcher(this));
        watch(ResourceIds.custom_task_query_input_reward_amount, new RewardCountWatcher(this));
        watch(ResourceIds.custom_task_query_input_reward_max_amount, new MaxRewardWatcher(this));
        watch(ResourceIds.custom_task_query_strategy_input, new StrategyWatcher(this));
        watch(ResourceIds.custom_task_query_ad_cpm_input, new AdRitWatcher(this));
        check(ResourceIds.consume_task_query_daily_gold_switch, new GoldModeListener(this));
        check(ResourceIds.consume_task_query_daily_task_switch, new DailyModeListener(this));
        click(ResourceIds.custom_task_query_ok, new QueryRewardClickListener(this));

        watch(ResourceIds.withdraw_key_edit, new WithdrawKeyWatcher(this));
        watch(ResourceIds.withdraw_amount_edit, new WithdrawAmountWatcher(this));
        click(ResourceIds.withdraw_ok, new WithdrawClickListener(this));
    }

    private void click(int id, View.OnClickListener listener) {
        findViewById(id).setOnClickListener(listener);
    }

    private void check(int id, CompoundButton.OnCheckedChangeListener listener) {
        ((CompoundButton) findViewById(id)).setOnCheckedChangeListener(listener);
    }

    private void watch(int id, TextWatcher watcher) {
        ((TextView) findViewById(id)).addTextChangedListener(watcher);
    }
}
