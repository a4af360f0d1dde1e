/*
 * Fetches one page of income records for an asset type and reports the outcome on the main thread.
 * run() builds a query URL from income type, page size and offset, reads the response through
 * JsonUploader and parses it as JSON. A success response with a record_list becomes a list of
 * TransactionRecord objects, passed to the SDK's profit-info list callback together with has_more
 * and the next offset. An empty body, a missing list or any thrown error posts onFailure(10002,
 * ""), and a non-success response posts its err_no and err_tips. A callback-free fetcher reports
 * nothing.
 */
package ads.core;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zalleren.tiktok.MYSDK;

import java.util.ArrayList;

import net.melsatia.EmptyCallback;
import net.welrolor.AssetType;
import net.welrolor.CurrencyType;
import net.welrolor.TransactionRecord;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 游戏应用获取收益详情列表
 */
public final class ProfitInfoFetcher implements Runnable {

    /**
     * When non-null, this must be a MYSDK.ProfitInfoListener, because the failure paths cast it to
     * that type.
     */
    public EmptyCallback callback;
    public int num;
    public String offset;
    public AssetType incomeType;

    public ProfitInfoFetcher(AssetType assetType, int number, String offset, EmptyCallback emptyCallback) {
        this.callback = emptyCallback;
        this.offset = offset;
        this.num = number;
        // A null or empty offset becomes "0", the start of the list.
        if (TextUtils.isEmpty(offset)) {
            this.offset = "0";
        }
        this.incomeType = assetType;
    }

    @Override
    public void run() {
        // Every outcome is posted to the main looper, so callbacks run on the UI thread whichever
        // thread executes run().
        final Handler handler = new Handler(Looper.getMainLooper());
        try {
            StringBuilder stringBuilder = new StringBuilder(ApiEndpoints.INCOME_RECORDS_URL);
            stringBuilder.append("?").append("income_type=");
            AssetType assetType = incomeType;
            // Mapping: ALL gives 3, RMB gives 1, GOLD gives 2, and null or any other value stays
            // 0; for example, GOLD with num 20 and an empty offset yields
            // ?income_type=2&num=20&offset=0.
            int type = 0;
            if (assetType != null) {
                switch (assetType) {
                    case ALL:
                        type = 3;
                        break;
                    case RMB:
                        type = 1;
                        break;
                    case GOLD:
                        type = 2;
                        break;
                }
            }
            stringBuilder.append(type).append("&").append("num=")
                    .append(this.num).append("&").append("offset=").append(this.offset);
            // The text is produced by readAll and then readLimited; a null or empty result counts
            // as failure 10002.
            String result = JsonUploader.InstanceHolder.instance.readLimited(JsonUploader.InstanceHolder.instance.readAll(stringBuilder.toString()));
            if (TextUtils.isEmpty(result)) {
                handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        EmptyCallback emptyCallback = callback;
                        if (emptyCallback != null) {
                            ((MYSDK.ProfitInfoListener) emptyCallback).onFailure(10002, "");
                        }
                    }
                });
                return;
            }
            // Malformed JSON throws here and ends in the catch, which reports failure 10002.
            final JSONObject response = new JSONObject(result);
            if (!CommonUtils.isSuccessResponse(response)) {
                handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        // Code and message are read on the main thread from the captured response;
                        // missing keys yield 0 and "".
                        int errCode = response.optInt("err_no");
                        String errMsg = response.optString("err_tips");
                        EmptyCallback emptyCallback = callback;
                        if (emptyCallback != null) {
                            ((MYSDK.ProfitInfoListener) emptyCallback).onFailure(errCode, errMsg);
                        }
                    }
                });
                return;
            }
            // A success response without a data object makes the next line throw, and the catch
            // reports that as failure 10002.
            final JSONObject data = response.optJSONObject("data");
            // offset and has_more form the cursor for the next page; missing values give "" and
            // false.
            final String offset = data.optString("offset");
            final boolean hasMore = data.optBoolean("has_more");
            JSONArray recordArray = data.optJSONArray("record_list");
            final ArrayList<TransactionRecord> recordList = new ArrayList<TransactionRecord>();
            if (recordArray != null) {
                for (int i = 0; i < recordArray.length(); i++) {
                    // An entry that is not a JSON object throws here and fails the whole page with
                    // code 10002.
                    JSONObject item = recordArray.getJSONObject(i);
                    TransactionRecord TransactionRecord = new TransactionRecord();

                    TransactionRecord.amount = item.optInt("reward_amount");
                    TransactionRecord.title = item.optString("desc");
                    TransactionRecord.time = item.optLong("time");
                    String rewardType = item.optString("reward_type");
                    TransactionRecord.recordId = item.optString("income_record_id");
                    TransactionRecord.taskKey = item.optString("task_key");
                    // When getCurrencyTypeFromString returns null, the record defaults to GOLD, so
                    // every record carries a currency.
                    CurrencyType currency = CommonUtils.getCurrencyTypeFromString(rewardType);
                    if (currency == null) {
                        currency = CurrencyType.GOLD;
                    }
                    TransactionRecord.currency = currency;
                    recordList.add(TransactionRecord);
                }
                handler.post(new Runnable() {
                    @Override
                    public final void run() {

                        EmptyCallback emptyCallback = callback;
                        if (emptyCallback != null) {
                            int size = recordList.size();
                            for (int i = 0; i < size; i++) {
                                TransactionRecord record = recordList.get(i);
                                int amount = record.amount;
                                record.currency.toString();
                            }
                            // Success goes to the SDK-wide listener from MYSDK, not to the stored
                            // callback; the stored callback only decides whether anything is
                            // reported.
                            MYSDK.getInstance().getProfitInfoListCallBack().onSuccess(recordList, hasMore, offset);
                        }
                    }
                });
                return;
            }
            // Reached when data has no record_list array, which is reported as failure 10002.
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    EmptyCallback emptyCallback = callback;
                    if (emptyCallback != null) {
                        ((MYSDK.ProfitInfoListener) emptyCallback).onFailure(10002, "");
                    }
                }
            });
        } catch (Throwable e) {
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    EmptyCallback emptyCallback = callback;
                    if (emptyCallback != null) {
                        ((MYSDK.ProfitInfoListener) emptyCallback).onFailure(10002, "");
                    }
                }
            });
        }
    }
}
