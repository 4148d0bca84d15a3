/*
 * Keeps the SDK's long, boolean and string settings in one private SharedPreferences file behind a
 * single shared instance. Every getter reads that file and every putter writes it, so init with a
 * Context has to run once before any of them.
 */
package app.collect.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's settings file. init must run first (Tracker.preInit does it). A value put is readable at
 * once: apply() updates the in-memory copy before it writes the file.
 */
public class Preferences {

    private static final String PREFS_NAME = "collect_prefs";

    /**
     * Created when the class loads, so getInstance never returns null, but the instance's prefs
     * stays null until init runs.
     */
    private static final Preferences instance = new Preferences();

    /**
     * Null until init runs; any get or put before then throws NullPointerException.
     */
    private SharedPreferences prefs;

    public static Preferences getInstance() {
        return instance;
    }

    public void init(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public long getLong(String key, long defValue) {
        // Reading a key with a getter of a different type than it was stored with throws
        // ClassCastException, because SharedPreferences keeps the stored type.
        return prefs.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    // Every caller passes false as the third argument, and it changes nothing here.
    public String getString(String key, String defValue, boolean flag) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value, boolean flag) {
        prefs.edit().putString(key, value).apply();
    }
}
