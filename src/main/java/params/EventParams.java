/*
 * Builds the three-entry maps for custom, action and stage events. All three go through build, and
 * they differ only in the first and last key names; the middle key is always attr.
 */
package params;

import java.util.HashMap;
import java.util.Map;

/**
 * The bodies of the three 1006 events. Each names its first value differently (customId, actionId,
 * stage), so the server can tell custom, action and stage events apart.
 */
public class EventParams {

    public static Map<String, Object> buildCustom(String customId, String attr, String browser) {
        return build("customId", customId, attr, "browser", browser);
    }

    public static Map<String, Object> buildAction(String actionId, String attr, String browser) {
        return build("actionId", actionId, attr, "browser", browser);
    }

    public static Map<String, Object> buildStage(String stage, String attr, String step) {
        return build("stage", stage, attr, "step", step);
    }

    private static Map<String, Object> build(String firstKey, String first, String attr, String lastKey, String last) {
        // A new HashMap is made per call, so a caller may change it freely; null values are stored
        // as given.
        Map<String, Object> params = new HashMap<>();
        params.put(firstKey, first);
        params.put("attr", attr);
        params.put(lastKey, last);
        return params;
    }
}
