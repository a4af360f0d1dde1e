package app.result;

import com.ss.union.login.sdk.activity.MobileActivity;

import app.download.net.DownloadException;
import app.download.net.ResponseCallback;
import game.sdk.core.service.api.announce.Announce;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareRecordCallback implements ResponseCallback {
    public final LoginManager owner;
    public ShareRecordCallback(LoginManager owner) { this.owner = owner; }

    @Override
    public void onFailure(DownloadException e) {
        e.getMessage();
    }

    @Override
    public void onSuccess(String responseBody) {
        try {
            JSONObject jsonObject = new JSONObject(responseBody);
            // A missing "data" throws here and is caught, so no window appears.
            JSONObject data = jsonObject.getJSONObject("data");
            ArrayList<Announce> announces = Announce.parseAnnounces(data);
            // Only announcements that remain after filterCrossPromotion are shown, and an empty
            // result opens no window.
            ArrayList<Announce> newAnnounceList = LoginManager.filterCrossPromotion(owner, announces);
            newAnnounceList.size();
            if (newAnnounceList.size() > 0) {
                // 显示公告窗口
                MobileActivity.startWithAnnounces(owner.appContext, 13, newAnnounceList);
            }
        } catch (JSONException e) {
            e.getMessage();
        }

    }
}
