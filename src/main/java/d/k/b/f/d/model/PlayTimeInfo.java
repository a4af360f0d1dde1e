/*
 * Holds a user's remaining play time and holiday flag. It is read from and written back to JSON
 * under the keys id, remaining_time and is_holiday.
 */
package d.k.b.f.d.model;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayTimeInfo {
    /**
     * 用户id
     */
    public String userId;
    /**
     * 剩余时长
     */
    public int remainingTime = -1;
    /**
     * 是否节假日
     */
    public boolean isHoliday;

    /**
     * A null json returns defaults: userId null, remainingTime -1 and isHoliday false.
     */
    public static PlayTimeInfo fromJson(JSONObject json ) {
        PlayTimeInfo info = new PlayTimeInfo();
        if(json != null) {
            info.userId = json.optString("id");
            // A missing remaining_time yields -1, the same as the field default.
            info.remainingTime = json.optInt("remaining_time" ,-1);
            info.isHoliday = json.optBoolean("is_holiday" ,false);
        }
        return info ;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // org.json drops a key whose value is null, so a null userId leaves "id" out.
            json.put("id" ,this.userId) ;
            json.put("remaining_time" ,this.remainingTime) ;
            json.put("is_holiday" ,this.isHoliday) ;
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return json ;
    }

    public boolean hasPlayTimeLeft() {
        // True for any value but 1440, including the default -1.
        return this.remainingTime != 1440 ;
    }
}
