/*
 * Stand-in for the ad SDK's splash dismiss details (com.anythink.splashad.api): how the splash
 * ended.
 */
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
    /** The splash ran its full time and closed itself. */
    public static final int DISMISS_TYPE_TIMEOVER = 1;

    private final int dismissType;

    public ATSplashAdExtraInfo(int dismissType) {
        this.dismissType = dismissType;
    }

    public int getDismissType() {
        return dismissType;
    }
}
