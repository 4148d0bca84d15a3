/*
 * Wraps an ATInterstitial for a debug load and show flow. The interstitial is built lazily from
 * the bean's context and placement id, and its listener passes each callback it overrides on to
 * adListener, which may be null. loadAd applies any local extras and then loads. The readiness
 * checks ask the SDK for its valid caches and current status. showAd needs an Activity and a ready
 * ad, and otherwise reports a message instead of showing.
 */
package com.anythink.debug.bean

import android.app.Activity
import android.content.Context
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATAdSourceStatusListener
import com.anythink.core.api.ATNetworkConfirmInfo
import com.anythink.core.api.AdError
import com.anythink.debug.R
import com.anythink.debug.util.getSdkString
import com.anythink.interstitial.api.ATInterstitial
import com.anythink.interstitial.api.ATInterstitialExListener
import kotlin.lazy

internal class DebugInterstitialAd(private val loadAdBean: LoadAdBean) : BaseAdOperate() {

    /**
     * Lazy, so the SDK object and its listener are built once, the first time load, a check or
     * show touches it, and every later call reuses that instance.
     */
    private val interstitialAd: ATInterstitial by lazy {
        ATInterstitial(loadAdBean.context, loadAdBean.placementId).apply {
            setAdListener(object : ATInterstitialExListener {
                override fun onInterstitialAdLoaded() {
                    adListener?.onLoadSucceed()
                }

                override fun onInterstitialAdLoadFail(adError: AdError?) {
                    adListener?.onLoadAdFailed(adError)
                }

                override fun onInterstitialAdClicked(entity: ATAdInfo?) {
                    adListener?.onAdClicked(entity)
                }

                override fun onInterstitialAdShow(entity: ATAdInfo?) {
                    adListener?.onAdImpressed(entity)
                }

                override fun onInterstitialAdClose(entity: ATAdInfo?) {
                    adListener?.onAdClosed(entity)
                }

                override fun onInterstitialAdVideoStart(entity: ATAdInfo?) {
                    adListener?.onVideoStart()
                }

                override fun onInterstitialAdVideoEnd(entity: ATAdInfo?) {
                    adListener?.onVideoEnd()
                }

                override fun onInterstitialAdVideoError(adError: AdError?) {
                    adListener?.onVideoError(adError)
                }

                override fun onDeeplinkCallback(adInfo: ATAdInfo?, success: Boolean) {
                    adListener?.onDeeplinkCallback(adInfo, success)
                }

                // The Context argument is dropped; only the ad info and the confirm info are
                // passed on.
                override fun onDownloadConfirm(
                    context: Context?,
                    adInfo: ATAdInfo?,
                    downloadConfirmInfo: ATNetworkConfirmInfo?
                ) {
                    adListener?.onDownloadConfirm(adInfo, downloadConfirmInfo)
                }

            })
        }
    }

    override fun loadAd() {
        // Extras must be set before load() so the request carries them; a null localExtra skips
        // this step.
        loadAdBean.localExtra?.apply {
            this@DebugInterstitialAd.interstitialAd.setLocalExtra(this)
        }
        this@DebugInterstitialAd.interstitialAd.load()
    }

    override fun setAdSourceStatusListener(adSourceStatusListener: ATAdSourceStatusListener) {
        interstitialAd.setAdSourceStatusListener(adSourceStatusListener)
    }

    override fun isReady(): Boolean {
        return interstitialAd.isAdReady
    }

    override fun isSourceLoaded(adSourceId: String): Boolean {
        // True when any valid cached ad has this ad source id; a null cache list yields false.
        return interstitialAd.checkValidAdCaches()?.find { it.adsourceId == adSourceId } != null
    }

    override fun isSourceReady(adSourceId: String): Boolean {
        // Only the top-ranked ad counts, so a source that is cached but not first gives false. A
        // null status or top info compares null with the non-null id, giving false.
        return interstitialAd.checkAdStatus()?.atTopAdInfo?.adsourceId == adSourceId
    }

    override fun showAd(context: Context) {
        // Interstitials can only be shown from an Activity
        if (context is Activity) {
            // A not-ready ad is reported through onMessage instead of calling show().
            if (!isReady()) {
                adListener?.onMessage(getSdkString(R.string.anythink_debug_ad_not_ready))
                return
            }
            interstitialAd.show(context)
        } else {
            adListener?.onMessage(getSdkString(R.string.anythink_debug_context_not_activity))
        }
    }
}
