/*
 * Stand-in for the ad SDK's entry point (com.anythink.core.api.ATSDK). The real ad SDK is not
 * rebuilt here: this keeps the app id it is given and says whether it was initialised.
 */
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {
    private static boolean networkLogDebug;
    private static boolean started;
    private static String appId;
    private static String appKey;

    public static void setNetworkLogDebug(boolean debug) {
        networkLogDebug = debug;
    }

    public static void init(Context context, String id, String key) {
        appId = id;
        appKey = key;
    }

    public static void start() {
        started = true;
    }

    public static boolean isInit() {
        return appId != null;
    }

    public static String getAppId() {
        return appId;
    }
}
