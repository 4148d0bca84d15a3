/*
 * Stand-in for the ad SDK's entry point (com.anythink.core.api.ATSDK). The real ad SDK is not
 * rebuilt here: this keeps the app id it is given and says whether it was initialised, reports
 * its version, region (the non-China build) and privacy levels, and keeps the debugger
 * configuration it is given.
 */
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {
    private static final String SDK_VERSION_NAME = "6.4.0";

    private static boolean networkLogDebug;
    private static boolean started;
    private static String appId;
    private static String appKey;
    private static String personalizedAdStatus = "personalized";
    private static String gdprDataLevel = "PERSONALIZED";
    private static String debuggerDeviceId;
    private static ATDebuggerConfig debuggerConfig;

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

    public static String getSDKVersionName() {
        return SDK_VERSION_NAME;
    }

    public static boolean isCnSDK() {
        return false;
    }

    public static String getPersionalizedAdStatus() {
        return personalizedAdStatus;
    }

    public static String getGDPRDataLevel(Context context) {
        return gdprDataLevel;
    }

    public static void setDebuggerConfig(Context context, String deviceId, ATDebuggerConfig config) {
        debuggerDeviceId = deviceId;
        debuggerConfig = config;
    }
}
