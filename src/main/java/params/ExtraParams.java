package params;

import sdk.collect.EventDispatcher;

import java.util.HashMap;
import java.util.Map;

public class ExtraParams {

    /**
     * Sends the seven values as event 1009.
     */
    public static void update(String category, String action, String label, String bid, String value, String responseTime, String ext) {
        Map<String, Object> params = new HashMap<>();
        params.put("category", category);
        params.put("action", action);
        params.put("label", label);
        params.put("bid", bid);
        params.put("value", value);
        params.put("responseTime", responseTime);
        params.put("ext", ext);
        EventDispatcher.trackEvent(1009, params);
    }
}
