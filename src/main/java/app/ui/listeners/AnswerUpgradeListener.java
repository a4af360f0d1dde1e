/*
 * Click handler that claims a task reward through the shared MYSDK instance, passing a fixed
 * amount, labels and category.
 */
package app.ui.listeners;

import android.view.View;

import com.zalleren.tiktok.MYSDK;
import com.zalleren.tiktok.ui.TestActivity;

public class AnswerUpgradeListener implements View.OnClickListener {
    public final TestActivity activity;

    public AnswerUpgradeListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The id is read from the singleton on each click rather than kept in the listener.
        String mRequestId = MYSDK.getInstance().mRequestId;
        MYSDK.getInstance().getTaskReward(30,mRequestId,"AnswerUpgrade","答题过关","daily");
    }
}
