/*
 * Stand-in for the ad SDK's ad status (what checkAdStatus() returns on the banner, interstitial
 * and reward-video ads): whether an ad is ready and the top cached ad. The debugger reads the top
 * ad both as atTopAdInfo and as aTTopAdInfo, so it is a getter and a field.
 */
package com.anythink.core.api;

public class ATAdStatusInfo {
    public final ATAdInfo aTTopAdInfo;

    public ATAdStatusInfo(ATAdInfo topAdInfo) {
        this.aTTopAdInfo = topAdInfo;
    }

    public boolean isReady() {
        return aTTopAdInfo != null;
    }

    public ATAdInfo getATTopAdInfo() {
        return aTTopAdInfo;
    }
}
