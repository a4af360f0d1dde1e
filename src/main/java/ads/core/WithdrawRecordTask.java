package ads.core;

import android.net.Uri;

import com.zalleren.tiktok.MYSDK;

import net.welrolor.RechargeRecord;

import org.json.JSONObject;

/**
 * Loads one take-cash record by its id. As with the other take-cash lists, success goes to the withdraw-info
 * callback registered on MYSDK; callback only decides whether an outcome is delivered.
 */
public final class WithdrawRecordTask extends LuckyCatTask {
    public final String withdrawId;
    public MYSDK.WithdrawInfoListener callback;

    public WithdrawRecordTask(String withdrawId, MYSDK.WithdrawInfoListener callback) {
        this.withdrawId = withdrawId;
        this.callback = callback;
    }

    @Override
    protected String request() {
        return get(Uri.parse(ApiEndpoints.takeCashRecordUrl).buildUpon()
                .appendQueryParameter("id", withdrawId).build().toString());
    }

    @Override
    protected void onData(JSONObject data) {
        if (callback != null) {
            MYSDK.getInstance().getFoyoWithdrawInfoCallback().onSuccess(record(data));
        }
    }

    @Override
    protected void onError(int code, String message) {
        if (callback != null) {
            callback.onFailure(code, message);
        }
    }

    /** One take-cash record of the server's answer. */
    public static RechargeRecord record(JSONObject item) {
        RechargeRecord record = new RechargeRecord();
        record.id = item.optString("id");
        record.amount = item.optInt("cash_amount");
        record.status = item.optInt("status");
        record.reason = item.optString("reason");
        record.type = item.optInt("take_cash_type");
        record.createTime = item.optLong("create_time");
        record.modifyTime = item.optLong("modify_time");
        return record;
    }
}
