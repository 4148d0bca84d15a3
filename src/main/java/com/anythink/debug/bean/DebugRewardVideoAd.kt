/*
 * Wraps one rewarded-video ad from the SDK for the placement in loadAdBean and turns its callbacks
 * into calls on adListener, so a debug screen can load, inspect and show it. Every method reaches
 * the SDK object through getRewardVideoAd, which builds it on first use with the listener already
 * attached. Reward and replay events reach the screen only as localized onMessage text, while
 * load, play, click, close, deeplink and download events go to their own listener methods. Callers
 * run loadAd, wait for onLoadSucceed or check isReady, then call showAd with an Activity.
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
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.anythink.rewardvideo.api.ATRewardVideoExListener

class DebugRewardVideoAd(private val loadAdBean: LoadAdBean): BaseAdOperate() {

    /**
     * Built on the first call of any method, with the context and placement id read at that
     * moment. The listener is set once here, so this single instance serves loading, showing and
     * status checks.
     */
    private val rewardVideoAdLazy by lazy {
        ATRewardVideoAd(loadAdBean.context, loadAdBean.placementId).apply {
            setAdListener(object : ATRewardVideoExListener {

                // Every callback uses adListener?., so events that arrive while no listener is set
                // are dropped.
                override fun onAgainReward(adInfo: ATAdInfo?) {
                    adListener?.onMessage(getSdkString(R.string.anythink_debug_ad_again_reward))
                }

                override fun onAgainRewardFailed(adInfo: ATAdInfo?) {
                    adListener?.onMessage(getSdkString(R.string.anythink_debug_ad_again_reward_falied))
                }

                override fun onDeeplinkCallback(adInfo: ATAdInfo?, isSuccess: Boolean) {
                    adListener?.onDeeplinkCallback(adInfo, isSuccess)
                }

                override fun onDownloadConfirm(
                    context: Context?,
                    adInfo: ATAdInfo?,
                    networkConfirmInfo: ATNetworkConfirmInfo?
                ) {
                    adListener?.onDownloadConfirm(adInfo, networkConfirmInfo)
                }

                override fun onReward(adInfo: ATAdInfo?) {
                    adListener?.onMessage(getSdkString(R.string.anythink_debug_ad_rewarded))
                }

                override fun onRewardFailed(adInfo: ATAdInfo?) {
                    adListener?.onMessage(getSdkString(R.string.anythink_debug_ad_reward_falied))
                }

                override fun onRewardedVideoAdAgainPlayClicked(adInfo: ATAdInfo?) {
                    adListener?.onMessage(getSdkString(R.string.anythink_debug_ad_again_play_click))
                }

                override fun onRewardedVideoAdAgainPlayEnd(adInfo: ATAdInfo?) {
                    adListener?.onMessage(getSdkString(R.string.anythink_debug_ad_again_play_end))
                }

                override fun onRewardedVideoAdAgainPlayFailed(adError: AdError?, adInfo: ATAdInfo?) {
                    adListener?.onMessage(getSdkString(R.string.anythink_debug_ad_again_play_failed))
                }

                override fun onRewardedVideoAdAgainPlayStart(adInfo: ATAdInfo?) {
                    adListener?.onMessage(getSdkString(R.string.anythink_debug_ad_again_play_start))
                }

                override fun onRewardedVideoAdClosed(adInfo: ATAdInfo?) {
                    adListener?.onAdClosed(adInfo)
                }

                override fun onRewardedVideoAdFailed(adError: AdError?) {
                    adListener?.onLoadAdFailed(adError)
                }

                override fun onRewardedVideoAdLoaded() {
                    adListener?.onLoadSucceed()
                }

                override fun onRewardedVideoAdPlayClicked(adInfo: ATAdInfo?) {
                    adListener?.onAdClicked(adInfo)
                }

                override fun onRewardedVideoAdPlayEnd(adInfo: ATAdInfo?) {
                    adListener?.onVideoEnd()
                }

                // The adInfo is not passed on; only the error reaches onVideoError.
                override fun onRewardedVideoAdPlayFailed(e: AdError?, adInfo: ATAdInfo?) {
                    adListener?.onVideoError(e)
                }

                // Play start raises onVideoStart and onAdImpressed, in that order, for the same
                // event.
                override fun onRewardedVideoAdPlayStart(adInfo: ATAdInfo?) {
                    adListener?.onVideoStart()
                    adListener?.onAdImpressed(adInfo)
                }

            })
        }
    }

    /**
     * Only delegates to the base release; the SDK ad instance is not touched here.
     */
    override fun release() {
        super.release()
    }

    /**
     * An Activity is needed to show the ad. A non-Activity context, or an ad that is not ready,
     * yields a message and no show call.
     */
    override fun showAd(context: Context) {
        if (context is Activity){
            if(!isReady()){
                adListener?.onMessage(getSdkString(R.string.anythink_debug_ad_not_ready))
                return
            }
            getRewardVideoAd().show(context)
        }else{
            adListener?.onMessage(getSdkString(R.string.anythink_debug_context_not_activity))
        }
    }

    /**
     * Calling this before loading also creates the SDK ad.
     */
    override fun setAdSourceStatusListener(adSourceStatusListener: ATAdSourceStatusListener) {
        getRewardVideoAd().setAdSourceStatusListener(adSourceStatusListener)
    }

    /**
     * True when any cached valid ad has this source id. If the cache list is null, find is
     * skipped, the result is null, and the method returns false.
     */
    override fun isSourceLoaded(adSourceId: String): Boolean {
        return getRewardVideoAd().checkValidAdCaches()?.find {
            it.adsourceId == adSourceId
        } != null
    }

    private fun getRewardVideoAd(): ATRewardVideoAd{
        return rewardVideoAdLazy
    }

    /**
     * Only the top-ranked ad source counts. If checkAdStatus or its top info is null,
     * topAdsourceId is null and a non-null id never matches, so the result is false.
     */
    override fun isSourceReady(adSourceId: String): Boolean {
        val topAdsourceId = getRewardVideoAd().checkAdStatus()?.atTopAdInfo?.adsourceId
        return adSourceId == topAdsourceId
    }

    override fun isReady(): Boolean {
        return getRewardVideoAd().isAdReady()
    }

    /**
     * Extras are set only when present, and always before load, so they apply to this request. A
     * null localExtra leaves any extras set earlier in place.
     */
    override fun loadAd() {
        val extras = loadAdBean.localExtra
        if (extras != null) {
            getRewardVideoAd().setLocalExtra(extras)
        }
        getRewardVideoAd().load()
    }
}
