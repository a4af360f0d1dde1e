package ads.core;

import android.net.Uri;
import android.text.TextUtils;

import com.zalleren.tiktok.MYSDK;

import net.welrolor.RechargeRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads a page of take-cash records: num records from offset (an empty offset starts at "0"). Success goes to
 * the withdraw-info-list callback registered on MYSDK with the records, has_more and the next offset; callback
 * only decides whether an outcome is delivered.
 */
public final class WithdrawRecordListTask extends LuckyCatTask {
    public final int num;
    public final String offset;
    public MYSDK.WithdrawInfoListListener callback;

    public WithdrawRecordListTask(int num, String offset, MYSDK.WithdrawInfoListListener callback) {
        this.num = num;
        this.offset = TextUtils.isEmpty(offset) ? "0" : offset;
        this.callback = callback;
    }

    @Override
    protected String request() {
        return get(Uri.parse(ApiEndpoints.takeCashRecordListUrl).buildUpon()
                .appendQueryParameter("num", String.valueOf(num))
                .appendQueryParameter("offset", offset).build().toString());
    }

    @Override
    protected void onData(JSONObject data) {
        JSONArray items = data.optJSONArray("record_list");
        if (items == null) {
            onError(10002, "");
            return;
        }
        List<RechargeRecord> records = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item != null) {
                records.add(WithdrawRecordTask.record(item));
            }
        }
        if (callback != null) {
            MYSDK.getInstance().getWithdrawInfoListCallback()
                    .onSuccess(records, data.optBoolean("has_more"), data.optString("offset"));
        }
    }

    @Override
    protected void onError(int code, String message) {
        if (callback != null) {
            callback.onFailure(code, message);
        }
    }
}
