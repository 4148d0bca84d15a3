/*
 * Stand-in for the ad SDK's banner view (com.anythink.banner.api.ATBannerView), a FrameLayout. No
 * ad network is reached: a load succeeds on the main looper and caches the ads; the banner shows
 * (and reports its impression) once it is loaded and attached to a window, taking the top ad from the
 * cache. destroy() stops it showing until the next load or timeUpRefreshView().
 */
package com.anythink.banner.api;

import android.content.Context;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.debugger.StandInAds;

import java.util.List;
import java.util.Map;

public class ATBannerView extends FrameLayout {
    public static final String FORMAT = "Banner";

    private String placementId;
    private ATBannerExListener listener;
    private ATAdSourceStatusListener statusListener;
    private Map<String, Object> localExtra;
    private boolean destroyed;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerExListener listener) {
        this.listener = listener;
    }

    public void setAdSourceStatusListener(ATAdSourceStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void loadAd() {
        destroyed = false;
        // A load here always fills, so onBannerFailed is never called, unlike the SDK, which
        // reports a failed load through it.
        StandInAds.load(placementId, FORMAT, localExtra, statusListener, () -> {
            if (listener != null) {
                listener.onBannerLoaded();
            }
            showIfAttached();
        });
    }

    public List<ATAdInfo> checkValidAdCaches() {
        return StandInAds.validAds(placementId);
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(StandInAds.topAd(placementId));
    }

    public void timeUpRefreshView() {
        destroyed = false;
        showIfAttached();
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        showIfAttached();
    }

    private void showIfAttached() {
        if (destroyed || !isAttachedToWindow()) {
            return;
        }
        ATAdInfo ad = StandInAds.takeAd(placementId);
        if (ad != null && listener != null) {
            listener.onBannerShow(ad);
        }
    }
}
