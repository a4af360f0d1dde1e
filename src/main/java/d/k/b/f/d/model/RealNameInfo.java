/*
 * Real-name result for a device, written to JSON under the keys did, real_name_valid and is_adult.
 */
package d.k.b.f.d.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证实体
 */
public class RealNameInfo {
    /**
     * 是否成年
     */
    public boolean adult;
    /**
     * 设备id
     */
    public String deviceId;
    /**
     * 实名状态
     */
    public boolean realNameValid;

    public JSONObject toJson() {
        JSONObject json = new JSONObject();

        try {
            // A null deviceId leaves "did" out of the object.
            json.put("did" ,this.deviceId) ;
            json.put("real_name_valid" ,this.realNameValid) ;
            json.put("is_adult" ,this.adult) ;
        }catch (JSONException e) {
            // On failure the partly filled object is still returned.
            e.printStackTrace();
        }
        return json ;
    }
}
