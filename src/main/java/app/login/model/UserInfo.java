/*
 * Holds a logged-in user as parsed from a server JSON object, and carries it between Android
 * components as a Parcelable. fromJson and toJson map the fields to the same JSON keys, and
 * parceling writes that JSON as one string followed by the phone field, so a parcel round trip
 * goes through both methods. Some fields are aliases filled from one key on read: userName mirrors
 * loginType, enabled mirrors hasIdentifyValidated, and adult mirrors isAdult.
 */
package app.login.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A logged-in user as the game SDK server returns it. userName carries the login type, as LoginAppData
 * and LoginSession read it; enabled and adult are the stored real-name and adult flags.
 */
public class UserInfo implements Parcelable {
    public String openId;
    public String accountId;
    public String userName;
    public String loginType;
    public String mobile;
    public String phone;
    public String channel;
    public boolean hasPhone, hasAuth, loggedIn, enabled, adult, isAdult, hasIdentifyValidated;

    public static UserInfo fromJson(JSONObject json) {
        UserInfo user = new UserInfo();
        user.openId = json.optString("open_id");
        user.accountId = json.optString("token");
        // optString returns an empty string for a missing key, so a user with no login type gets
        // "" in both fields, not null.
        user.userName = user.loginType = json.optString("login_type");
        user.mobile = json.optString("mobile");
        user.channel = json.optString("channel");
        user.hasPhone = json.optBoolean("has_phone");
        user.hasAuth = json.optBoolean("has_auth");
        user.loggedIn = json.optBoolean("is_login");
        user.enabled = user.hasIdentifyValidated = json.optBoolean("has_identify_validated");
        user.adult = user.isAdult = json.optBoolean("is_adult");
        return user;
    }

    /**
     * Only loginType, hasIdentifyValidated and isAdult of each aliased pair are written, and
     * fromJson rebuilds userName, enabled and adult from them, so a change made only to an alias
     * is lost on a round trip. A null string field makes put drop the key, and fromJson then reads
     * it back as "".
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("open_id", openId).put("token", accountId).put("login_type", loginType).put("mobile", mobile)
                    .put("channel", channel).put("has_phone", hasPhone).put("has_auth", hasAuth).put("is_login", loggedIn)
                    .put("has_identify_validated", hasIdentifyValidated).put("is_adult", isAdult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // createFromParcel must read the two strings in this same order: the JSON first, then
        // phone, which toJson does not carry.
        dest.writeString(toJson().toString());
        dest.writeString(phone);
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            try {
                UserInfo user = fromJson(new JSONObject(in.readString()));
                user.phone = in.readString();
                return user;
            } catch (JSONException e) {
                // A JSON string that fails to parse yields a null entry instead of an exception.
                return null;
            }
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
