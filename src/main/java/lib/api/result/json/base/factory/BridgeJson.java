package lib.api.result.json.base.factory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON between the page and the bridge: the JSMethodName of a call's argument, and the results handed back.
 */
public class BridgeJson {

    /** The JSMethodName of a JS call's JSON argument; "" when the argument is not JSON. */
    public static String methodName(String param) {
        try {
            return new JSONObject(param).optString("JSMethodName");
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** {"code":code,"message":message,"data":data} */
    public static String result(int code, String message, String data) {
        JSONObject object = json(code, message);
        try {
            object.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /** {"code":code,"message":message} */
    public static String failure(int code, String message) {
        return json(code, message).toString();
    }

    private static JSONObject json(int code, String message) {
        JSONObject object = new JSONObject();
        try {
            object.put("code", code);
            object.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
