/*
 * Handles the announcement response by parsing the "data" object into Announce items, filtering
 * them through LoginSession.filterAnnounces, and opening MobileActivity with whatever remains.
 */
package app.result;

import com.ss.union.login.sdk.activity.MobileActivity;

import app.download.net.DownloadException;
import app.download.net.ResponseCallback;
import app.login.model.Announce;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticesCallback implements ResponseCallback {
    public final LoginSession owner;
    public NoticesCallback(LoginSession owner) { this.owner = owner; }

    /**
     * Failures are ignored, so no announcement window appears.
     */
    @Override
    public void onFailure(DownloadException e) {
    }

    @Override
    public void onSuccess(String responseBody) {
        try {
            JSONObject jsonObject = new JSONObject(responseBody);
            // getJSONObject throws JSONException when "data" is missing or not an object. The
            // catch below then swallows it and nothing is shown.
            JSONObject data = jsonObject.getJSONObject("data");
            ArrayList<Announce> announces = Announce.parseAnnounces(data);
            // Only announcements that remain after filterAnnounces are shown, and an empty
            // result opens no window.
            ArrayList<Announce> newAnnounceList = LoginSession.filterAnnounces(owner, announces);
            if (newAnnounceList.size() > 0) {
                // 显示公告窗口
                MobileActivity.startWithAnnounces(owner.appContext, 13, newAnnounceList);
            }
        } catch (JSONException e) {
        }

    }
}
