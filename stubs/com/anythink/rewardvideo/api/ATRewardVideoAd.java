/*
 * Stand-in for the ad SDK's reward-video ad (com.anythink.rewardvideo.api.ATRewardVideoAd). No ad
 * network is reached: a load succeeds on the main looper and caches its ads (shared by the
 * placement's ad objects, see StandInAds); show plays it through the listener (play start, play
 * end, reward, close).
 */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.debugger.StandInAds;

public class ATRewardVideoAd extends StandInAds.Ad {
    public static final String FORMAT = "RewardedVideo";

    private ATRewardVideoListener listener;

    public ATRewardVideoAd(Context context, String placementId) {
        super(placementId);
    }

    /** Nothing here counts scenario entries. */
    public static void entryAdScenario(String placementId, String scenarioId) {
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        load(FORMAT, () -> {
            if (listener != null) {
                listener.onRewardedVideoAdLoaded();
            }
        });
    }

    public void show(Activity activity) {
        ATAdInfo ad = listener == null ? null : StandInAds.takeAd(placementId);
        if (ad == null) {
            return;
        }
        // The whole play runs at once and in this order inside show, with the reward always
        // granted, whereas the SDK spreads these callbacks over the real playback.
        listener.onRewardedVideoAdPlayStart(ad);
        listener.onRewardedVideoAdPlayEnd(ad);
        listener.onReward(ad);
        listener.onRewardedVideoAdClosed(ad);
    }
}
