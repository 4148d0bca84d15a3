/*
 * Stand-in for the ad SDK's reward-video ad (com.anythink.rewardvideo.api.ATRewardVideoAd). No ad
 * network is reached: a load succeeds on the main looper and caches one ad; show plays it through
 * the listener (play start, play end, reward, close).
 */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;

import java.util.Map;

public class ATRewardVideoAd {
    public static final String FORMAT = "RewardedVideo";

    private static String lastScenario;

    private final Context context;
    private final String placementId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ATRewardVideoListener listener;
    private Map<String, Object> localExtra;
    private ATAdInfo cachedAd;

    public ATRewardVideoAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public static void entryAdScenario(String placementId, String scenarioId) {
        lastScenario = placementId + ":" + scenarioId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void load() {
        mainHandler.post(() -> {
            cachedAd = new ATAdInfo(placementId, FORMAT);
            if (listener != null) {
                listener.onRewardedVideoAdLoaded();
            }
        });
    }

    public boolean isAdReady() {
        return cachedAd != null;
    }

    public void show(Activity activity) {
        ATAdInfo ad = cachedAd;
        if (ad == null || listener == null) {
            return;
        }
        cachedAd = null;
        listener.onRewardedVideoAdPlayStart(ad);
        listener.onRewardedVideoAdPlayEnd(ad);
        listener.onReward(ad);
        listener.onRewardedVideoAdClosed(ad);
    }
}
