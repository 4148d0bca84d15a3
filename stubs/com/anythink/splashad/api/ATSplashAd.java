/*
 * Stand-in for the ad SDK's splash ad (com.anythink.splashad.api.ATSplashAd). No ad network is
 * reached: a load succeeds on the main looper and caches its ads; show reports the impression and,
 * on the main looper, the splash's end (dismiss).
 */
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.debugger.StandInAds;

public class ATSplashAd {
    public static final String FORMAT = "Splash";

    private final String placementId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ATSplashExListener listener;
    private ATAdSourceStatusListener statusListener;

    /**
     * The context and fetchAdTimeout are ignored: a load here never runs out of time, so
     * onAdLoadTimeout is never called and onAdLoaded always gets false, unlike the SDK, which uses
     * fetchAdTimeout as the load's time limit.
     */
    public ATSplashAd(Context context, String placementId, ATSplashExListener listener, int fetchAdTimeout) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setAdListener(ATSplashExListener listener) {
        this.listener = listener;
    }

    /** No download confirmation is ever asked for here, so there is nothing to keep. */
    public void setAdDownloadListener(Object listener) {
    }

    public void setAdSourceStatusListener(ATAdSourceStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public void loadAd() {
        StandInAds.load(placementId, FORMAT, null, statusListener, () -> {
            if (listener != null) {
                listener.onAdLoaded(false);
            }
        });
    }

    public boolean isAdReady() {
        return StandInAds.topAd(placementId) != null;
    }

    public void show(Activity activity, ViewGroup container) {
        show(activity, container, "");
    }

    public void show(Activity activity, ViewGroup container, String scenario) {
        ATAdInfo ad = listener == null ? null : StandInAds.takeAd(placementId);
        if (ad == null) {
            return;
        }
        listener.onAdShow(ad);
        mainHandler.post(() -> {
            if (listener != null) {
                // The end is always reported as time-over, never as a skip or other user action as
                // the SDK can report.
                listener.onAdDismiss(ad, new ATSplashAdExtraInfo(ATSplashAdExtraInfo.DISMISS_TYPE_TIMEOVER));
            }
        });
    }
}
