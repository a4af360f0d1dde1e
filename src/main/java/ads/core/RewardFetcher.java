/*
 * Fetches wallet reward balances on the thread that runs it and reports to a RecordListCallback on
 * the main thread. The constructor turns the currency type into the reward_type_list value. run
 * requests the wallet URL, parses the JSON, and posts onSuccess with a list of Balance entries or
 * onFailure with a code and message. Each posted runnable reads the callback field when it
 * executes and skips a null callback.
 */
package ads.core;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;

import net.melsatia.RecordListCallback;
import net.welrolor.Balance;
import net.welrolor.CurrencyType;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RewardFetcher implements Runnable {
    public RecordListCallback callback;
    /**
     * "rmb" for RMB, "gold" for GOLD, and "rmb,gold" for any other value, null included. Example:
     * GOLD makes the URL end in "?reward_type_list=gold".
     */
    public String rewardTypes;

    public RewardFetcher(CurrencyType currencyType, RecordListCallback callback) {
        this.callback = callback;
        if (currencyType == CurrencyType.RMB) {
            this.rewardTypes = "rmb";
        } else if (currencyType == CurrencyType.GOLD) {
            this.rewardTypes = "gold";
        } else {
            this.rewardTypes = "rmb,gold";
        }
    }

    @Override
    public final void run() {
        // Bound to the main looper, so every outcome reaches the callback on the main thread
        // whichever thread called run.
        Handler handler = new Handler(Looper.getMainLooper());
        try {
            StringBuilder sb = new StringBuilder(ApiEndpoints.walletUrl);
            sb.append("?");
            sb.append("reward_type_list=");
            sb.append(this.rewardTypes);
            // The query URL goes through the uploader's readAll, and that result through
            // readLimited, to obtain the body text.
            String url = JsonUploader.InstanceHolder.instance.readAll(sb.toString());
            String body = JsonUploader.InstanceHolder.instance.readLimited(url);
            // An empty or null body reports 10002 with an empty message, and the return skips
            // parsing.
            if (TextUtils.isEmpty(body)) {
                handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        RecordListCallback recordListCallback = RewardFetcher.this.callback;
                        if (recordListCallback != null) {
                            recordListCallback.onFailure(10002, "");
                        }
                    }
                });
                return;
            }
            final JSONObject jSONObject = new JSONObject(body);
            // On a non-success response the posted failure reads err_no and err_tips, which are 0
            // and "" when absent.
            if (CommonUtils.isSuccessResponse(jSONObject)) {
                JSONObject optJSONObject = jSONObject.optJSONObject("data");
                if (optJSONObject != null) {
                    // If reward_data_list is missing, optJSONArray returns null and length throws;
                    // a non-object element makes getJSONObject throw. Both end in the catch, which
                    // reports 10002.
                    JSONArray optJSONArray = optJSONObject.optJSONArray("reward_data_list");
                    final ArrayList arrayList = new ArrayList();
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        Balance balance = new Balance();
                        JSONObject jSONObject2 = optJSONArray.getJSONObject(i);
                        String optString = jSONObject2.optString("reward_type");
                        // A missing amount reads as 0, and the type string is mapped by
                        // CommonUtils.
                        int optInt = jSONObject2.optInt("reward_amount");
                        balance.currency = CommonUtils.getCurrencyTypeFromString(optString);
                        balance.amount = optInt;
                        arrayList.add(balance);
                    }
                    // The list is complete before it is posted, so the main thread sees every
                    // entry.
                    handler.post(new Runnable() {
                        @Override
                        public final void run() {
                            RecordListCallback recordListCallback = RewardFetcher.this.callback;
                            if (recordListCallback != null) {
                                recordListCallback.onSuccess(arrayList);
                            }
                        }
                    });
                } else {
                    // A success response without a "data" object is reported as 10002.
                    handler.post(new Runnable() {
                        @Override
                        public final void run() {
                            RecordListCallback recordListCallback = RewardFetcher.this.callback;
                            if (recordListCallback != null) {
                                recordListCallback.onFailure(10002, "");
                            }
                        }
                    });
                }
            } else {
                handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        int optInt2 = jSONObject.optInt("err_no");
                        String optString2 = jSONObject.optString("err_tips");
                        RecordListCallback recordListCallback = RewardFetcher.this.callback;
                        if (recordListCallback != null) {
                            recordListCallback.onFailure(optInt2, optString2);
                        }
                    }
                });
            }
        } catch (Throwable unused) {
            // Any throwable, including invalid JSON, reports 10002 with an empty message.
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    RecordListCallback recordListCallback = RewardFetcher.this.callback;
                    if (recordListCallback != null) {
                        recordListCallback.onFailure(10002, "");
                    }
                }
            });
        }
    }
}
