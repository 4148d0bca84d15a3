/*
 * Packs seven string values under fixed keys and hands them to EventDispatcher.trackEvent as one
 * EVENT_EXTRA_PARAMS event, keeping no state between calls.
 */
package params;

import app.collect.track.EventType;
import sdk.collect.EventDispatcher;

import java.util.HashMap;
import java.util.Map;

public class ExtraParams {

    /**
     * Sends the seven values as an EVENT_EXTRA_PARAMS (1009) event.
     */
    public static void update(String category, String action, String label, String bid, String value, String responseTime, String ext) {
        // HashMap keeps null values, so a null argument still reaches the dispatcher as a key
        // mapped to null.
        Map<String, Object> params = new HashMap<>();
        params.put("category", category);
        params.put("action", action);
        params.put("label", label);
        params.put("bid", bid);
        params.put("value", value);
        params.put("responseTime", responseTime);
        params.put("ext", ext);
        EventDispatcher.trackEvent(EventType.EVENT_EXTRA_PARAMS, params);
    }
}
