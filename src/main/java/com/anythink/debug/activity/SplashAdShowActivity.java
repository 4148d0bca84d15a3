/*
 * Loads and shows a splash ad for the placement id passed in the intent, and logs SDK callbacks to
 * logcat and to the on-screen debug log. onCreate binds the container, then either shows a cached
 * ad at once or requests one. A load that completes while the activity is paused is held in
 * pendingShow until onResume. Every exit goes through finishSplash, which works with onPause and
 * onResume through the resumed flag so that a finish requested while paused waits for the next
 * resume. hasFinished limits it to one finish.
 */
package com.anythink.debug.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.debug.R;
import com.anythink.debug.bean.AdLoadStatus;
import com.anythink.debug.contract.onlineplc.presenter.OnlineAdPresenterTranslate;
import com.anythink.debug.manager.DebuggerAdHelper;
import com.anythink.debug.util.DebugCommonUtilKt;
import com.anythink.debug.util.DebugPrintLogUIHelper;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashExListener;

/**
 * Implements ATSplashExListener itself, so the load, show, dismiss, timeout and download-confirm
 * callbacks below all arrive on this instance.
 */
public class SplashAdShowActivity extends Activity implements ATSplashExListener {

    private static final String LOG_TAG = SplashAdShowActivity.class.getSimpleName();

    FrameLayout splashContainer;

    /**
     * isActive follows onResume and onPause. pendingShow records that a load finished while
     * inactive, so that onResume decides whether to show the ad.
     */
    boolean isActive, pendingShow;
    /**
     * Set at the end of onResume and cleared in onPause. finishSplash only finishes when it is already set,
     * otherwise it sets it so that the next onResume finishes the splash.
     */
    boolean resumed;

    ATSplashAd splashAd;
    private String placementId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.anythink_debug_layout_splash_show);
        bindViews();
        showOrLoadAd();
    }

    private void logToScreen(String info){
        DebugPrintLogUIHelper.INSTANCE.printLog(info);
    }

    private void showOrLoadAd() {
        // Reads the "placementId" extra. The ad object is built with this activity as its splash
        // listener.
        placementId = getIntent().getStringExtra("placementId");
        splashAd = new ATSplashAd(this, placementId, this, 5000);
        // Log every ad source status callback.
        splashAd.setAdSourceStatusListener(new ATAdSourceStatusListener() {

            @Override
            public void onAdSourceAttempt(ATAdInfo atAdInfo) {
                Log.i(LOG_TAG, "onAdSourceAttempt: " + atAdInfo.toString());
            }

            @Override
            public void onAdSourceBiddingAttempt(ATAdInfo atAdInfo) {
                Log.i(LOG_TAG, "onAdSourceBiddingAttempt: " + atAdInfo.toString());
            }

            @Override
            public void onAdSourceBiddingFail(ATAdInfo atAdInfo, AdError adError) {
                Log.i(LOG_TAG, "onAdSourceBiddingFail Info: " + atAdInfo.toString());
                Log.i(LOG_TAG, "onAdSourceBiddingFail error: " + adError.getFullErrorInfo());
            }

            @Override
            public void onAdSourceBiddingFilled(ATAdInfo atAdInfo) {
                Log.i(LOG_TAG, "onAdSourceBiddingFilled: " + atAdInfo.toString());
            }

            @Override
            public void onAdSourceLoadFail(ATAdInfo atAdInfo, AdError adError) {
                Log.i(LOG_TAG, "onAdSourceLoadFail Info: " + atAdInfo.toString());
                Log.i(LOG_TAG, "onAdSourceLoadFail error: " + adError.getFullErrorInfo());
            }

            @Override
            public void onAdSourceLoadFilled(ATAdInfo atAdInfo) {
                Log.i(LOG_TAG, "onAdSourceLoadFilled: " + atAdInfo.toString());
                // The place page marks the source loaded and waits for its impression.
                OnlineAdPresenterTranslate.INSTANCE.sentImpressionLog(atAdInfo, AdLoadStatus.LOAD_SUCCEED);
            }
        });

        // A cached ad is shown immediately. Otherwise loadAd starts a request whose result comes
        // back through onAdLoaded or onNoAdError.
        if (splashAd.isAdReady()) {
            Log.i(LOG_TAG, "SplashAd is ready to show.");
            splashAd.show(this, splashContainer,"");
        } else {
            Log.i(LOG_TAG, "SplashAd isn't ready to show, start to request.");
            splashAd.loadAd();
        }

    }

    /**
     * Keeps the activity from finishing twice, because the dismiss, no-ad and empty-cache paths
     * can each reach finishSplash.
     */
    boolean hasFinished = false;

    private void bindViews() {
        splashContainer = findViewById(R.id.anythink_debug_fl_splash_container);
    }

    public void finishSplash() {
        if (!resumed) {
            resumed = true;
            return;
        }
        if (!hasFinished) {
            hasFinished = true;
            // start MainActivity here
            Toast.makeText(getApplicationContext(), "start your MainActivity.", Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    /**
     * The body is empty, so the back key does nothing while the splash is on screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onAdLoaded(boolean isTimeout) {
        Log.i(LOG_TAG, "onAdLoaded---------isTimeout:" + isTimeout);
        // Example: isTimeout true picks the timeout message formatted with "true", and false picks
        // the plain success message.
        logToScreen(isTimeout ?
                DebugCommonUtilKt.getSdkString(R.string.anythink_debug_debugger_load_ad_succeed_timeout , String.valueOf(isTimeout)) : DebugCommonUtilKt.getSdkString(R.string.anythink_debug_debugger_load_ad_succeed));
        // Loaded while paused: only the flag is set, and the show or finish happens in onResume.
        if (!isActive) {
            pendingShow = true;
            return;
        }
        // The ad can report loaded yet have nothing cached; that case closes the splash instead of
        // showing.
        if (!splashAd.isAdReady()) {
            Log.e(LOG_TAG, "onAdLoaded: no cache");
            finishSplash();
        } else {
            splashAd.show(this, splashContainer);
        }
    }

    @Override
    public void onNoAdError(AdError adError) {
        Log.i(LOG_TAG, "onNoAdError---------:" + adError.getFullErrorInfo());
        // A failed load ends the splash through the same deferred-finish path as a dismiss.
        finishSplash();
    }

    @Override
    public void onAdShow(ATAdInfo entity) {
        Log.i(LOG_TAG, "onAdShow:\n" + entity.toString());
        logToScreen("onAdShow");
        // Forwards the impression, keyed by its ad source id, to DebuggerAdHelper.
        DebuggerAdHelper.INSTANCE.sendImpressInfo(entity.getAdsourceId(), entity);
    }


    @Override
    public void onAdClick(ATAdInfo entity) {
        Log.i(LOG_TAG, "onAdClick:\n" + entity.toString());
    }

    @Override
    public void onAdDismiss(ATAdInfo entity, ATSplashAdExtraInfo atSplashAdExtraInfo) {
        Log.i(LOG_TAG, "onAdDismiss type:" + atSplashAdExtraInfo.getDismissType() + "\n" + entity.toString());
        // Dismissal ends the splash. If the activity is paused, the finish waits for onResume.
        finishSplash();
        logToScreen("onAdDismiss");
    }

    @Override
    public void onAdLoadTimeout() {
        Log.i(LOG_TAG, "onAdLoadTimeout---------");
        Toast.makeText(getApplicationContext(), "onAdLoadTimeout", Toast.LENGTH_SHORT).show();
        logToScreen("onAdLoadTimeout");
    }

    @Override
    public void onDeeplinkCallback(ATAdInfo entity, boolean isSuccess) {
        Log.i(LOG_TAG, "onDeeplinkCallback:"+entity.toString()+"--status:"+isSuccess);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
        // With resumed cleared, a finishSplash call during the pause only sets the flag, which
        // defers the actual finish.
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
        // Finish now if finishSplash was requested while paused.
        if (resumed) {
            finishSplash();
        }
        // This is set after the check, so a first onResume with no finish requested does not close
        // the activity.
        resumed = true;
        if (pendingShow) {
            pendingShow = false;
            // As in onAdLoaded, an ad gone from the cache by now finishes the splash.
            if (splashAd.isAdReady()) {
                splashAd.show(this, splashContainer);
            } else {
                finishSplash();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the three listeners on the ad, then empties the container and detaches it from
        // its parent before the superclass teardown.
        if (splashAd != null) {
            splashAd.setAdListener(null);
            splashAd.setAdDownloadListener(null);
            splashAd.setAdSourceStatusListener(null);
        }
        if (splashContainer != null) {
            splashContainer.removeAllViews();
            if (splashContainer.getParent() instanceof ViewGroup) {
                ((ViewGroup) splashContainer.getParent()).removeView(splashContainer);
            }
        }
        super.onDestroy();
    }

    @Override
    public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {
        // The download confirmation is only logged here.
        logToScreen("onDownloadConfirm");
    }
}
