/*
 * A test screen that binds each button in the activity_test layout to a listener object for one
 * SDK action. The actions include login, reward and banner ads, wallet and withdrawal queries, and
 * moving the SDK to the background and back.
 */
package com.zalleren.tiktok.ui;

import android.app.Activity;
import android.os.Bundle;

import com.jowim.tcxzy.jrtt.R;

import app.ui.listeners.AnswerUpgradeListener;
import app.ui.listeners.LuckyCatSleepListener;
import app.ui.listeners.LuckyCatWakeListener;
import app.ui.listeners.FirstLoginListener;
import app.ui.listeners.ScreenScaleListener;
import app.ui.listeners.WithdrawPageListener;
import app.ui.listeners.LuckyCatLoginListener;
import app.ui.listeners.RewardAdListener;
import app.ui.listeners.WalletInfoListener;
import app.ui.listeners.WithdrawListListener;
import app.ui.listeners.ProfitInfoListListener;
import app.ui.listeners.WithdrawCashListener;
import app.ui.listeners.WithdrawInfoListener;

public class TestActivity extends Activity {


    /**
     * Null until onCreate assigns this activity to it.
     */
    public Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // The layout must be set before the findViewById calls below. Each id must exist in it, or
        // findViewById returns null and the setOnClickListener call on that result throws.
        setContentView(R.layout.activity_test);

        //加载banner广告
        findViewById(R.id.btn_banner).setOnClickListener(new ScreenScaleListener(TestActivity.this));

        //获取提现页面信息列表
        findViewById(R.id.btn_get_drawPage_data).setOnClickListener(new WithdrawPageListener(TestActivity.this));
        //登录
        findViewById(R.id.btn_login).setOnClickListener(new LuckyCatLoginListener(TestActivity.this));

        //激励视频
        findViewById(R.id.btn_reward).setOnClickListener(new RewardAdListener(TestActivity.this));

        //获取 查询钱包信息
        findViewById(R.id.btn_query_wallet_info).setOnClickListener(new WalletInfoListener(TestActivity.this));

        //获取提现列表
        findViewById(R.id.btn_getWithdrawInfoList).setOnClickListener(new WithdrawListListener(TestActivity.this));

        //获取收益明细
        findViewById(R.id.btn_getProfitInfoList).setOnClickListener(new ProfitInfoListListener(TestActivity.this));

        //提现
        findViewById(R.id.btn_withdraw).setOnClickListener(new WithdrawCashListener(TestActivity.this));

        //提现信息
        findViewById(R.id.btn_withdrawinfo).setOnClickListener(new WithdrawInfoListener(TestActivity.this));

        //答题升级
        findViewById(R.id.btn_get_coin).setOnClickListener(new AnswerUpgradeListener(TestActivity.this));


        //进入后台
        findViewById(R.id.btn_lucky_sleep).setOnClickListener(new LuckyCatSleepListener(TestActivity.this));

        //进入前台
        findViewById(R.id.btn_lucky_wake).setOnClickListener(new LuckyCatWakeListener(TestActivity.this));

        // 返回是否是首次登陆
        findViewById(R.id.btn_isFirstLogin).setOnClickListener(new FirstLoginListener(TestActivity.this));
    }
}
