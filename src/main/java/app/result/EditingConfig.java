/*
 * Holds a sharing topic and two editing resources, an effect and background music, each as a
 * download URL with a checksum. fromJson fills these fields from a JSON object and toJson writes
 * them back in the same key layout that fromJson reads.
 */
package app.result;

import org.json.JSONException;
import org.json.JSONObject;

public class EditingConfig {

    public String sharingTopic;
    /**
     * Defaults to true, and stays true when the JSON omits the flag or the whole editing_config
     * object.
     */
    public boolean useHuaweiEncoding = true;

    public String effectUrl;
    public String effectChecksum;

    public String bgmUrl;
    public String bgmChecksum;

    public EditingConfig() {
    }

    public void fromJson(JSONObject json){
        this.sharingTopic = json.optString("sharing_topic");
        JSONObject data = json.optJSONObject("editing_config");
        // A missing editing_config leaves every resource field unchanged, so the defaults or the
        // values from an earlier call remain.
        if (data != null) {
            this.useHuaweiEncoding = data.optBoolean("use_huawei_encoding", true);
            JSONObject effect = data.optJSONObject("effect");
            if (effect != null) {
                this.effectUrl = effect.optString("download_url");
                this.effectChecksum = effect.optString("checksum");
            }
            JSONObject bgm = data.optJSONObject("bgm");
            if (bgm != null) {
                this.bgmUrl = bgm.optString("download_url");
                this.bgmChecksum = bgm.optString("checksum");
            }
        }
    }

    public JSONObject toJson(){
        JSONObject json = new JSONObject();
        try {
            // org.json's put removes the key when it is given a null value, so an unset field is
            // left out here and comes back from fromJson as an empty string.
            json.put("sharing_topic", sharingTopic);
            JSONObject editingConfig = new JSONObject();
            editingConfig.put("use_huawei_encoding", useHuaweiEncoding);
            JSONObject effect = new JSONObject();
            effect.put("download_url", effectUrl);
            effect.put("checksum", effectChecksum);
            JSONObject bgm = new JSONObject();
            bgm.put("download_url", bgmUrl);
            bgm.put("checksum", bgmChecksum);
            editingConfig.put("effect", effect);
            editingConfig.put("bgm", bgm);
            json.put("editing_config", editingConfig);
        } catch (JSONException e) {

        }

        return json;
    }
}
