/*
 * Stand-in for the ad SDK's interstitial ad (com.anythink.interstitial.api.ATInterstitial). No ad
 * network is reached: a load succeeds on the main looper and caches its ads (see StandInAds); show
 * plays it through the listener (show, close).
 */
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.debugger.StandInAds;

public class ATInterstitial extends StandInAds.Ad {
    public static final String FORMAT = "Interstitial";

    private ATInterstitialExListener listener;

    public ATInterstitial(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(ATInterstitialExListener listener) {
        this.listener = listener;
    }

    public void load() {
        load(FORMAT, () -> {
            if (listener != null) {
                listener.onInterstitialAdLoaded();
            }
        });
    }

    public void show(Activity activity) {
        ATAdInfo ad = listener == null ? null : StandInAds.takeAd(placementId);
        if (ad == null) {
            return;
        }
        listener.onInterstitialAdShow(ad);
        // Close follows show at once, inside the same show call, whereas the SDK reports close
        // only when the user dismisses the ad.
        listener.onInterstitialAdClose(ad);
    }
}
