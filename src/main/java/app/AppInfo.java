/*
 * Static holder for the app id, channel and version that Tracker.setAppInfo fills in.
 */
package app;

public class AppInfo {
    public static String channel;
    public static String version;
    public static String appId;
}
