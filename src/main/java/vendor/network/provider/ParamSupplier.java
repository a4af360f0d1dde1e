package vendor.network.provider;

import java.util.LinkedHashMap;
import java.util.Map;

import vendor.luckycat.sdk.core.init.LuckyCatSdk;

/**
 * The host's common parameters for LuckyCat requests: who the request is for.
 */
public class ParamSupplier {

    public Map<String, String> get() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("device_id", LuckyCatSdk.Holder.INSTANCE.getDid());
        return params;
    }
}
