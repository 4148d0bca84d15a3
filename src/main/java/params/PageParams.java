/*
 * Starts the parameter map of page and game events with the page name; buildOrNull lets a caller
 * skip an event that has no name.
 */
package params;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The base of page (1005) and game (1010) events.
 */
public class PageParams {

    public static Map<String, Object> build(String pageName) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageName", pageName);
        return params;
    }

    /**
     * Null for an empty page name.
     */
    public static Map<String, Object> buildOrNull(String pageName) {
        // TextUtils.isEmpty is true for both null and "", so either one gives null instead of a
        // map.
        if (TextUtils.isEmpty(pageName)) {
            return null;
        }
        return build(pageName);
    }
}
