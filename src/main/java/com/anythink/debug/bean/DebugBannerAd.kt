/*
 * Wraps one banner view for a debug load-and-show flow. Each banner callback is forwarded to
 * adListener, and the test container is shown or hidden around it. loadAd() applies local extras,
 * clears the destroyed flag and starts a load. showAd() checks readiness, moves the view into
 * flAdContainer and reveals the container. release() destroys the view but keeps the same
 * instance, so a later show refreshes it first.
 */
package com.anythink.debug.bean

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.anythink.banner.api.ATBannerExListener
import com.anythink.banner.api.ATBannerView
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATAdSourceStatusListener
import com.anythink.core.api.ATNetworkConfirmInfo
import com.anythink.core.api.AdError
import com.anythink.debug.R
import com.anythink.debug.util.DebugLog
import com.anythink.debug.util.dpToPxInt
import com.anythink.debug.util.getSdkString

class DebugBannerAd(private val loadAdBean: LoadAdBean) : BaseAdOperate() {

    private var isDestroyed = false

    /**
     * Built on first access from any method, so the listener and placement id are always set
     * before the first load or status query.
     */
    private val bannerView by lazy {
        ATBannerView(loadAdBean.context).apply {
            setBannerAdListener(object : ATBannerExListener {
                override fun onBannerAutoRefreshFail(adError: AdError?) {
                    // A null error is passed on as an empty string rather than the text "null".
                    adListener?.onMessage(getSdkString(R.string.anythink_debug_ad_auto_refresh_failed,adError?.toString() ?: ""))
                }

                override fun onBannerAutoRefreshed(adInfo: ATAdInfo?) {
                    adListener?.onMessage(getSdkString(R.string.anythink_debug_ad_auto_refresh))
                }

                override fun onBannerClicked(adInfo: ATAdInfo?) {
                    adListener?.onAdClicked(adInfo)
                }

                override fun onBannerClose(adInfo: ATAdInfo?) {
                    // The container is hidden before the listener hears of the close.
                    loadAdBean.hideAdTestContainer()
                    adListener?.onAdClosed(adInfo)
                }

                override fun onBannerFailed(adError: AdError?) {
                    adListener?.onLoadAdFailed(adError)
                }

                override fun onBannerLoaded() {
                    adListener?.onLoadSucceed()
                }

                override fun onBannerShow(adInfo: ATAdInfo?) {
                    adListener?.onAdImpressed(adInfo)
                }

                override fun onDeeplinkCallback(isRefresh: Boolean, adInfo: ATAdInfo?, isSuccess: Boolean) {
                    adListener?.onDeeplinkCallback(adInfo, isSuccess)
                }

                override fun onDownloadConfirm(context: Context?, adInfo: ATAdInfo?, confirmInfo: ATNetworkConfirmInfo?) {
                    adListener?.onDownloadConfirm(adInfo, confirmInfo)
                }
            })
            setPlacementId(loadAdBean.placementId)
        }
    }

    override fun release() {
        // Set before destroying so that the next showAd() calls timeUpRefreshView() unless
        // loadAd() runs in between.
        isDestroyed = true
        bannerView.destroy()
    }

    override fun showAd(context: Context) {
        DebugLog.d("debug_log", "show() >>> bannerView: $bannerView, isDestroyed: $isDestroyed")

        // When no ad is ready, nothing is attached and showAdTestContainer() is not called.
        if (!isReady()) {
            adListener?.onMessage(getSdkString(R.string.anythink_debug_ad_not_ready))
            return
        }
        // A banner shown again after destroy() needs its view refreshed
        if (isDestroyed) {
            bannerView.timeUpRefreshView()
        }

        loadAdBean.flAdContainer?.apply {
            removeAllViews()
            (bannerView.parent as? ViewGroup)?.removeView(bannerView)
            // The banner fills the container's width at a fixed 300 dp height.
            addView(bannerView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300.dpToPxInt()))
        }

        loadAdBean.showAdTestContainer()
    }

    override fun setAdSourceStatusListener(adSourceStatusListener: ATAdSourceStatusListener) {
        bannerView.setAdSourceStatusListener(adSourceStatusListener)
    }

    override fun isSourceLoaded(adSourceId: String): Boolean {
        // True when any valid cached ad came from this source; a null cache list gives false.
        return bannerView.checkValidAdCaches()?.firstOrNull { it.adsourceId == adSourceId } != null
    }

    override fun isSourceReady(adSourceId: String): Boolean {
        // Only the top-ranked ad's source counts, so a source that is loaded but ranked lower
        // returns false here.
        return bannerView.checkAdStatus()?.atTopAdInfo?.adsourceId == adSourceId
    }

    override fun isReady(): Boolean {
        // A null status counts as not ready, which makes showAd() report a message instead of
        // attaching the view.
        return bannerView.checkAdStatus()?.isReady ?: false
    }

    override fun loadAd() {
        val localInfo = loadAdBean.localExtra
        if (localInfo != null) {
            bannerView.setLocalExtra(localInfo)
        }
        // Cleared so that showAd() after a fresh load does not refresh the view again.
        isDestroyed = false
        bannerView.loadAd()
        DebugLog.d("debug_log", "load() >>> bannerView: $bannerView, isDestroyed: $isDestroyed")
    }
}
