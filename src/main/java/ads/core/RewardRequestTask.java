/*
 * Runnable that reports a consumed reward to the server. It builds a JSON body from a PaymentInfo,
 * sends it through JsonUploader to ApiEndpoints.rewardUrl, and reports the outcome to a
 * ConsumeRewardCallback. Every outcome is posted to the main looper, so the callback runs on the
 * main thread whichever thread calls run. Failures go to onFailure; success goes to onSuccess with
 * the server's id and reward price.
 */
package ads.core;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import net.melsatia.ConsumeRewardCallback;
import net.welrolor.CurrencyType;
import net.welrolor.PaymentInfo;
import net.welrolor.Price;

import org.json.JSONObject;

public final class RewardRequestTask implements Runnable {
   /**
    * May be null. Each posted runnable reads it only when it runs, so clearing it before then
    * drops the result.
    */
   public ConsumeRewardCallback callback;
   public PaymentInfo task;

   public RewardRequestTask(PaymentInfo task, ConsumeRewardCallback callback) {
      this.callback = callback;
      this.task = task;
   }

   @Override
   public final void run() {
      // Created before the try so that the catch block can post failures with it.
      Handler handler = new Handler(Looper.getMainLooper());

      try {
         StringBuilder url = new StringBuilder(ApiEndpoints.rewardUrl);
         JsonUploader.InstanceHolder.instance.readAll(url.toString());
         JSONObject request = new JSONObject();
         // The "id" field is sent only when requestId is non-empty.
         if (!TextUtils.isEmpty(this.task.requestId)) {
            request.put("id", this.task.requestId);
         }

         request.put("task_key", this.task.taskKey);
         request.put("task_category", this.task.taskCategory);
         Price price = this.task.price;
         request.put("reward_amount", price.amount);
         // The currency is sent as a string and turned back into a CurrencyType on success by the
         // matching CommonUtils converter.
         request.put("reward_type", CommonUtils.getCurrencyStringFromType(price.currency));
         request.put("profit_desc", this.task.profitDesc);
         String response = JsonUploader.InstanceHolder.instance.sendJson(url.toString(), request);
         // A null or empty reply fails with code 10002 and empty tips, the same as a thrown error.
         if (TextUtils.isEmpty(response)) {
            handler.post(new Runnable() {
               @Override
               public final void run() {
                  ConsumeRewardCallback callback = RewardRequestTask.this.callback;
                  if (callback != null) {
                     callback.onFailure(10002, "");
                  }
               }
            });
            return;
         }

         JSONObject result = new JSONObject(response);
         if (!CommonUtils.isSuccessResponse(result)) {
            handler.post(new Runnable() {
               @Override
               public final void run() {
                  // optInt and optString give 0 and an empty string when the server omits err_no
                  // or err_tips.
                  int errNo = result.optInt("err_no");
                  String errTips = result.optString("err_tips");
                  ConsumeRewardCallback callback = RewardRequestTask.this.callback;
                  if (callback != null) {
                     callback.onFailure(errNo, errTips);
                  }
               }
            });
            return;
         }

         // A successful response without a data object throws, so it is reported as 10002 with
         // empty tips.
         JSONObject data = result.getJSONObject("data");
         if (data != null) {
            (new Handler(Looper.getMainLooper())).post(new Runnable() {
               @Override
               public final void run() {
                  // Missing fields fall back here too: reward_amount becomes 0 and id becomes an
                  // empty string.
                  int amount = data.optInt("reward_amount");
                  CurrencyType currency = CommonUtils.getCurrencyTypeFromString(data.optString("reward_type"));
                  Price reward = new Price();
                  reward.currency = currency;
                  reward.amount = amount;
                  String id = data.optString("id");
                  ConsumeRewardCallback callback = RewardRequestTask.this.callback;
                  if (callback != null) {
                     callback.onSuccess(id, reward);
                  }
               }
            });
         }
      } catch (Throwable e) {
         handler.post(new Runnable() {
            @Override
            public final void run() {
               ConsumeRewardCallback callback = RewardRequestTask.this.callback;
               if (callback != null) {
                  callback.onFailure(10002, "");
               }
            }
         });
      }
   }
}
