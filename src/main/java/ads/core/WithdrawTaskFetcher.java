package ads.core;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zalleren.tiktok.MYSDK;
import net.melsatia.ResponseCallback;
import net.welrolor.StatusInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the take-cash task list and reports the outcome on the main thread.
 *
 * Flow:
 * 1) Adds the common parameters to {@code ApiEndpoints.withdrawTasks} and fetches its JSON text.
 * 2) Validates the response envelope with {@code CommonUtils}.
 * 3) Extracts "data.take_cash_tasks" into a list of {@code StatusInfo}.
 * 4) Posts the parsed list, or an error callback on failures.
 *
 * Threading:
 * - The request executes on the caller thread.
 * - All callbacks are marshaled onto the main thread via {@link Handler} with {@link Looper#getMainLooper()}.
 */
public final class WithdrawTaskFetcher implements Runnable {
    /** Callback bridge to the SDK consumer. */
    public ResponseCallback listener;

    /**
     * @param listener callback invoked on main thread with either success or error outcome
     */
    public WithdrawTaskFetcher(ResponseCallback listener) {
        this.listener = listener;
    }

    /**
     * Executes the request, validates the envelope, parses tasks, and posts
     * the final outcome to the main thread.
     */
    @Override
    public final void run() {
        JSONObject jsonObject;
        // All outcomes run on the main thread, whatever thread calls run().
        Handler handler = new Handler(Looper.getMainLooper());
        try {
            String response = JsonUploader.InstanceHolder.instance.readAll(ApiEndpoints.withdrawTasks);

            String json = JsonUploader.InstanceHolder.instance.readLimited(response);

            // A null or empty body reports 10002 with an empty message. This is the same
            // code used for request, parse and missing-list failures.
            if (TextUtils.isEmpty(json)) {
                handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        // Listener is read at delivery time, so if it is null the outcome is
                        // dropped silently.
                        ResponseCallback responseCallback = WithdrawTaskFetcher.this.listener;
                        if (responseCallback != null) {
                            ((MYSDK.SdkWithdrawCallback) responseCallback).onError(10002, "");
                        }
                    }
                });
                return;
            }

            // Malformed JSON throws here and is reported as 10002 by the catch block.
            jsonObject = new JSONObject(json);

            if (!CommonUtils.isSuccessResponse(jsonObject)) {
                // Forwards API-level error downstream
                handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        // Missing fields fall back to 0 and an empty string.
                        int errNo = jsonObject.optInt("err_no");
                        String errTips = jsonObject.optString("err_tips");
                        ResponseCallback responseCallback = WithdrawTaskFetcher.this.listener;
                        if (responseCallback != null) {
                            ((MYSDK.SdkWithdrawCallback) responseCallback).onError(errNo, errTips);
                        }
                    }
                });
                return;
            }

            // A missing array is reported as error 10002, but an empty array still posts success
            // with an empty list. A missing data object throws here and is reported as 10002 by
            // the catch block.
            JSONArray jSONArray = jsonObject.optJSONObject("data").optJSONArray("take_cash_tasks");
            // The list is filled completely before it is posted, and it is not touched afterwards.
            final List statuses = new ArrayList();
            if (jSONArray != null) {
                for (int i = 0; i < jSONArray.length(); i++) {
                    // A non-object element throws, and the whole list is then reported as 10002.
                    JSONObject jSONObjectTask = jSONArray.getJSONObject(i);
                    StatusInfo statusInfo = new StatusInfo();
                    statusInfo.preCheckErrNo = jSONObjectTask.optInt("pre_check_err_no");

                    String task_category = jSONObjectTask.optString("task_category");
                    // Only the category "daily" sets daily here. Any other category, or a
                    // missing one, leaves the field as it is.
                    if ("daily".equals(task_category)) {
                        statusInfo.daily = true;
                    }
                    statusInfo.taskKey = jSONObjectTask.optString("task_key");
                    statuses.add(statusInfo);
                }
            } else {
                // No tasks present
                handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        ResponseCallback responseCallback = WithdrawTaskFetcher.this.listener;
                        if (responseCallback != null) {
                            ((MYSDK.SdkWithdrawCallback) responseCallback).onError(10002, "");
                        }
                    }
                });
                return;
            }

            // Posts success with full task list to main thread
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    ResponseCallback responseCallback = WithdrawTaskFetcher.this.listener;
                    if (responseCallback != null) {
                        List list = statuses;
                        int size = list.size();
                        for (int i = 0; i < size; i++) {
                            int code = ((StatusInfo) list.get(i)).preCheckErrNo;
                        }
                        // Success goes through the list callback registered on MYSDK, not through
                        // listener. The listener only decides whether delivery happens.
                        MYSDK.getInstance().getWithdrawPageModelListCallback().onSuccess(list);
                    }
                }
            });
        } catch (Throwable th) {
            // Any parsing or request failure is reported as a generic error
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    ResponseCallback responseCallback = WithdrawTaskFetcher.this.listener;
                    if (responseCallback != null) {
                        ((MYSDK.SdkWithdrawCallback) responseCallback).onError(10002, "");
                    }
                }
            });
        }
    }
}
