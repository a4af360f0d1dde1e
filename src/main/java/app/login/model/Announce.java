/*
 * Parses the server's list of notices into Announce objects and carries them between components as
 * Parcelables. parseAnnounces copies each JSON field into the public fields. writeToParcel and
 * CREATOR must keep the same field order, with the four numbers first and the thirteen strings
 * after.
 */
package app.login.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A notice the SDK server hands out at start: a page to show, an app update to offer or a user agreement to
 * accept.
 */
public class Announce implements Parcelable {

    public enum AnnounceType {
        /**
         * Codes to compare against the type field: 1 a notice page, 2 an update offer, 3 a user
         * agreement.
         */
        ANNOUNCE(1), UPDATE_VERSION(2), USER_AGGREMENT(3);

        public final int code;

        AnnounceType(int code) {
            this.code = code;
        }
    }

    public long id;
    public int type;
    /** 1: at most once a day; 2: once; otherwise at most every two hours. */
    public int frequency;
    public String url, title, downloadUrl, packageName, appName, logExtra, agreeButtonText, agreementText;
    public long reportValue;
    public String image, content, imageLink, imageLastLink, contentLastLink;

    public Announce() {
    }

    /** The notices in the server's data, in its order. */
    public static ArrayList<Announce> parseAnnounces(JSONObject data) {
        ArrayList<Announce> list = new ArrayList<>();
        JSONArray notices = data.optJSONArray("notices");
        // A missing notices array leaves the list empty; elements that are not objects are
        // skipped.
        for (int i = 0; notices != null && i < notices.length(); i++) {
            JSONObject json = notices.optJSONObject(i);
            if (json == null) {
                continue;
            }
            Announce announce = new Announce();
            // Missing keys fall back to the org.json defaults: 0 for the numbers and an empty
            // string for the texts, never null.
            announce.id = json.optLong("id");
            announce.type = json.optInt("type");
            announce.frequency = json.optInt("frequency");
            announce.url = json.optString("url");
            announce.title = json.optString("title");
            announce.downloadUrl = json.optString("download_url");
            announce.packageName = json.optString("package_name");
            announce.appName = json.optString("app_name");
            announce.logExtra = json.optString("log_extra");
            announce.agreeButtonText = json.optString("agree_button_text");
            announce.agreementText = json.optString("agreement_text");
            announce.reportValue = json.optLong("report_value");
            announce.image = json.optString("image");
            announce.content = json.optString("content");
            announce.imageLink = json.optString("image_link");
            announce.imageLastLink = json.optString("image_last_link");
            announce.contentLastLink = json.optString("content_last_link");
            list.add(announce);
        }
        return list;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The numbers are written first, in the order id, type, frequency, reportValue, and
        // createFromParcel reads them back in that same order.
        dest.writeLong(id);
        dest.writeInt(type);
        dest.writeInt(frequency);
        dest.writeLong(reportValue);
        // The strings follow in this fixed array order. Reordering them here without the same
        // change in createFromParcel would put each text in the wrong field.
        for (String text : new String[]{url, title, downloadUrl, packageName, appName, logExtra, agreeButtonText,
                agreementText, image, content, imageLink, imageLastLink, contentLastLink}) {
            dest.writeString(text);
        }
    }

    public static final Creator<Announce> CREATOR = new Creator<Announce>() {
        @Override
        public Announce createFromParcel(Parcel in) {
            // Reads in exactly the order writeToParcel writes; a string parcelled as null comes
            // back as null.
            Announce a = new Announce();
            a.id = in.readLong();
            a.type = in.readInt();
            a.frequency = in.readInt();
            a.reportValue = in.readLong();
            a.url = in.readString();
            a.title = in.readString();
            a.downloadUrl = in.readString();
            a.packageName = in.readString();
            a.appName = in.readString();
            a.logExtra = in.readString();
            a.agreeButtonText = in.readString();
            a.agreementText = in.readString();
            a.image = in.readString();
            a.content = in.readString();
            a.imageLink = in.readString();
            a.imageLastLink = in.readString();
            a.contentLastLink = in.readString();
            return a;
        }

        @Override
        public Announce[] newArray(int size) {
            // Only allocates the array; its slots stay null.
            return new Announce[size];
        }
    };
}
