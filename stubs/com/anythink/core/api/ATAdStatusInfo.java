/*
 * Stand-in for the ad SDK's ad status (what checkAdStatus() returns on the banner, interstitial
 * and reward-video ads): whether an ad is ready and the top cached ad.
 */
package com.anythink.core.api;

public class ATAdStatusInfo {
    private final ATAdInfo topAdInfo;

    public ATAdStatusInfo(ATAdInfo topAdInfo) {
        this.topAdInfo = topAdInfo;
    }

    public boolean isReady() {
        return topAdInfo != null;
    }

    public ATAdInfo getATTopAdInfo() {
        return topAdInfo;
    }
}
