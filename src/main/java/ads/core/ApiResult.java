/*
 * Carries one API reply's fields as public values set by callers; only the JSON constructor fills
 * a field itself.
 */
package ads.core;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ApiResult {
   public Map<String, ResultItem> getItems() {
      throw null;
   }

   public JSONObject data;
   public boolean enabled;
   public String message;
   public boolean success;

   public ApiResult(JSONObject jsonObj) {
      new HashMap<>();
      // optJSONObject yields null when "data" is absent or is not an object.
      this.data = jsonObj.optJSONObject("data");
   }

   public ApiResult() {
      new HashMap<>();
   }

   public int type;
   public String url;
   public long timestamp;
   public String title;
}
