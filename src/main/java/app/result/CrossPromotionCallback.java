/*
 * Handles the reply to the cross-promotion request. On success it parses the JSON body into one
 * PromoButtonConfig per entry of data.recommendations, gives each entry the shared button text and
 * colours, and then starts a MaterialDownloadThread with the whole list. On failure it only logs.
 * A JSONException during parsing is printed and stops the download thread from starting.
 */
package app.result;

import app.log.LogUtils;
import app.download.net.DownloadException;
import app.download.net.MaterialDownloadThread;
import app.download.net.ResponseCallback;
import app.login.share.EventLogger;
import app.promotion.config.PromoButtonConfig;
import common.util.SdkUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrossPromotionCallback implements ResponseCallback {

    public CrossPromotionCallback(LoginSession loginSession) {
    }

    @Override
    public void onFailure(DownloadException e) {
        LogUtils.d("fun_cross_promotion 交叉推广", "getCrossPromotionInfo() onFailure: " + e.getMessage());
    }

    @Override
    public void onSuccess(String response) {
        LogUtils.d("fun_cross_promotion 交叉推广", "getCrossPromotionInfo() onResponse: " + response + " currentThread -" + Thread.currentThread().getName());
        // Starts empty and stays empty when data or recommendations is missing; the download
        // thread is still started with the empty list in that case.
        ArrayList<PromoButtonConfig> promoButtonConfigs = new ArrayList<>();
        try {
            JSONArray recommendations;
            JSONObject json = new JSONObject(response);
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                // Read once, outside the loop, because every recommendation shares the same button
                // look; optString gives an empty string when a key is absent.
                String buttonBgColor = data.optString("button_background_color");
                String buttonText = data.optString("button_text");
                String buttonTextColor = data.optString("button_text_color");
                recommendations = data.optJSONArray("recommendations");
                if (recommendations != null) {
                    for (int i = 0; i < recommendations.length(); i++) {
                        // getJSONObject throws on an entry that is not an object, and that aborts
                        // the whole parse through the catch below, so no materials are downloaded
                        // at all.
                        JSONObject recommendation = recommendations.getJSONObject(i);
                        PromoButtonConfig.Builder builder = new PromoButtonConfig.Builder();
                        builder.title = recommendation.optString("title");
                        builder.packageName = recommendation.optString("pkg_name");
                        builder.gameName = recommendation.optString("game_name");
                        builder.gameId = recommendation.optInt("game_id");
                        builder.appId = recommendation.optString("app_id");
                        builder.adId = recommendation.optInt("rec_id");
                        builder.videoUrl = recommendation.optString("video_url");
                        builder.downloadUrl = recommendation.optString("download_url");
                        builder.type = 0;
                        // Empty values leave the builder's own defaults in place instead of
                        // overwriting them with an empty string.
                        if (!SdkUtils.isEmpty(buttonText)) {
                            builder.buttonText = buttonText;
                        }
                        if (!SdkUtils.isEmpty(buttonBgColor)) {
                            builder.buttonColor = buttonBgColor;
                        }
                        if (!SdkUtils.isEmpty(buttonTextColor)) {
                            builder.textColor = buttonTextColor;
                        }
                        promoButtonConfigs.add(builder.build());
                    }
                }
            }
            LogUtils.d("fun_cross_promotion 交叉推广", "线上下发的交叉推广资源素材数量为：" + promoButtonConfigs.size());
            // The debug event is logged only in debug mode, after parsing and before the download
            // starts.
            if (LoginSession.getInstance().debugMode) {
                EventLogger.logDebugEvent("cross_promotion", "material_get", null);
            }
            // Runs on a new thread, so material downloads do not block the thread that delivers
            // this callback; the list is not touched here after it is handed over.
            new MaterialDownloadThread(promoButtonConfigs).start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
