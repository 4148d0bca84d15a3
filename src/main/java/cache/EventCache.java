/*
 * Stores event JSON in a private SharedPreferences file, with the save time as each value, and
 * finds the oldest entry by scanning all of them. init has to run before any other call.
 */
package cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Events whose send failed, as their plain JSON, kept in SharedPreferences so that they outlive the
 * process. Each entry's key is the JSON and its value the time it was saved; read returns the
 * oldest. TrackEventRequest saves and removes entries, EventDispatcher.flushCache drains them.
 */
public class EventCache {

    private static final String PREFS_NAME = "collect_event_cache";

    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void save(String json) {
        // Saving the same JSON twice keeps one entry with the newer time, so duplicates collapse
        // into one.
        prefs.edit().putLong(json, System.currentTimeMillis()).apply();
    }

    /**
     * Returns null when nothing is cached.
     */
    public static String read() {
        String oldest = null;
        long oldestTime = Long.MAX_VALUE;
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            // Every value is a Long because save is the only method that writes to this file.
            long time = (Long) entry.getValue();
            // Strict less-than keeps the first of equal times in map iteration order; with no
            // entries the loop never runs and null is returned.
            if (time < oldestTime) {
                oldest = entry.getKey();
                oldestTime = time;
            }
        }
        return oldest;
    }

    public static void remove(String json) {
        prefs.edit().remove(json).apply();
    }
}
