/*
 * Stand-in for the ad SDK's entry point (com.anythink.core.api.ATSDK). The real ad SDK is not
 * rebuilt here: this keeps the app id it is given and says whether it was initialised, and reports
 * its version, region (the non-China build) and privacy levels (the defaults: nothing here changes
 * them). Log switches, start and the debugger configuration have nothing to act on here.
 */
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {
    private static final String SDK_VERSION_NAME = "6.4.0";

    private static final String PERSONALIZED_AD_STATUS = "personalized";
    private static final String GDPR_DATA_LEVEL = "PERSONALIZED";

    private static String appId;

    public static void setNetworkLogDebug(boolean debug) {
    }

    public static void init(Context context, String id, String key) {
        // Only the id is kept; the context and key are ignored here, unlike the SDK, which
        // initialises with both.
        appId = id;
    }

    public static void start() {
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
        return PERSONALIZED_AD_STATUS;
    }

    public static String getGDPRDataLevel(Context context) {
        return GDPR_DATA_LEVEL;
    }

    public static void setDebuggerConfig(Context context, String deviceId, ATDebuggerConfig config) {
    }
}
