/*
 * Loads a placement's data and ads for the online test pages and tracks the status of each ad
 * source. attachContext and applyPlcData must come first: without a context or a placement, the
 * loads return silently. startLoadAd fills in the bean and hands it to the placement's proxy along
 * with two listeners. Their callbacks update the matching ad source's loadStatus, clear the
 * loading flag, and pass messages to the view on the main thread. Subclasses react to status
 * changes through onAdLoadStatusChanged.
 */
package com.anythink.debug.contract.onlineplc.presenter

import android.content.Context
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATAdSourceStatusListener
import com.anythink.core.api.ATNetworkConfirmInfo
import com.anythink.core.api.AdError
import com.anythink.debug.bean.AdLoadStatus
import com.anythink.debug.bean.AdOperateFactory
import com.anythink.debug.bean.DebugAdProxy
import com.anythink.debug.bean.IAdListener
import com.anythink.debug.bean.LoadAdBean
import com.anythink.debug.bean.OnlinePlcInfo
import com.anythink.debug.contract.onlineplc.OnlineAdPlcContract
import com.anythink.debug.manager.DebugTaskManager
import org.json.JSONObject

/**
 * What the online presenters share: the current placement, the loads of its ads through the ad
 * operate of its format, and the load status of its ad sources.
 */
abstract class BaseOnlineAdPresenter(
    private val view: OnlineAdPlcContract.View,
    private val model: OnlineAdPlcContract.Model
) : OnlineAdPlcContract.Presenter {

    companion object {
        /**
         * One proxy per placement for every page, so the place page sees the ads its ad-source
         * page loaded for that placement.
         */
        private val debugAdProxies = HashMap<String?, DebugAdProxy>()
    }

    /**
     * Because this is a getter, every use looks up the proxy of the current plcData. Changing or
     * clearing plcData switches to a different proxy, and release acts on whichever proxy is
     * current.
     */
    private val debugAdProxy get() = debugAdProxies.getOrPut(plcData?.id) { DebugAdProxy(AdOperateFactory) }

    protected var plcData: OnlinePlcInfo.PlcData? = null

    private var context: Context? = null

    /**
     * True from loadAd until the load succeeds or fails; isLoading reports this flag.
     */
    private var isLoadingAd = false

    private val adListener = object : IAdListener {
        override fun onLoadSucceed(isTimeout: Boolean) {
            isLoadingAd = false
        }

        override fun onLoadAdFailed(error: AdError?) {
            isLoadingAd = false
            showMessage(error?.fullErrorInfo ?: "")
        }

        override fun onAdImpressed(adInfo: ATAdInfo?) {
            // The status is recorded before the subclass hook runs, so resolveLoadStatus inside
            // the hook already returns IMPRESSED.
            updateAdLoadStatus(AdLoadStatus.IMPRESSED, adInfo)
            onAdLoadStatusChanged(adInfo, AdLoadStatus.IMPRESSED)
        }

        override fun onAdClicked(adInfo: ATAdInfo?) {}

        override fun onDeeplinkCallback(adInfo: ATAdInfo?, isSuccess: Boolean) {}

        override fun onDownloadConfirm(adInfo: ATAdInfo?, networkConfirmInfo: ATNetworkConfirmInfo?) {}

        override fun onVideoStart() {}

        override fun onVideoEnd() {}

        override fun onVideoError(error: AdError?) {}

        override fun onVideoProgress() {}

        override fun onMessage(message: String) {
            showMessage(message)
        }

        override fun onAdClosed(adInfo: ATAdInfo?) {}
    }

    private val adSourceStatusListener = object : ATAdSourceStatusListener {
        override fun onAdSourceAttempt(adInfo: ATAdInfo?) {}

        override fun onAdSourceBiddingAttempt(adInfo: ATAdInfo?) {}

        override fun onAdSourceBiddingFail(adInfo: ATAdInfo?, adError: AdError?) {}

        override fun onAdSourceBiddingFilled(adInfo: ATAdInfo?) {}

        override fun onAdSourceLoadFail(adInfo: ATAdInfo?, adError: AdError?) {}

        override fun onAdSourceLoadFilled(adInfo: ATAdInfo?) {
            updateAdLoadStatus(AdLoadStatus.LOAD_SUCCEED, adInfo)
            onAdLoadStatusChanged(adInfo, AdLoadStatus.LOAD_SUCCEED)
        }
    }

    private fun showMessage(msg: String) {
        // Posting keeps every view call on the main thread, whatever thread the callback arrives
        // on.
        DebugTaskManager.postToMainThread({ view.showMessage(msg) })
    }

    protected fun applyPlcData(plcData: OnlinePlcInfo.PlcData?) {
        this.plcData = plcData
    }

    /**
     * Called when an ad source of the placement changes its load status.
     */
    open fun onAdLoadStatusChanged(adInfo: ATAdInfo?, loadStatus: AdLoadStatus) {}

    private fun findAdSource(adInfo: ATAdInfo?): OnlinePlcInfo.AdSourceData? {
        // Matches by text: source id 123 matches adsourceId "123". A null adInfo or an id not in
        // adSources gives null, and then updateAdLoadStatus does nothing.
        return plcData?.adSources?.firstOrNull { it.id.toString() == adInfo?.adsourceId }
    }

    protected fun updateAdLoadStatus(loadStatus: AdLoadStatus, adInfo: ATAdInfo?) {
        findAdSource(adInfo)?.loadStatus = loadStatus
    }

    /**
     * The status recorded for the ad source the ad came from, IDLE for an unknown one.
     */
    protected fun resolveLoadStatus(adInfo: ATAdInfo?): AdLoadStatus {
        return findAdSource(adInfo)?.loadStatus ?: AdLoadStatus.IDLE
    }

    protected fun getAdSourceHelper(): OnlineAdPlcContract.Presenter = this

    override fun loadPlcData() {
        val context = context ?: return
        val plcData = plcData ?: return
        // The single fold list is wrapped in a one-element list because showFoldList takes a list.
        model.loadPlcData(context, plcData,
            { DebugTaskManager.postToMainThread({ view.showFoldList(listOf(it)) }) },
            { DebugTaskManager.postToMainThread({ view.onError(it) }) })
    }

    /**
     * Loads the ad sources of the placement with no group or segment picked.
     */
    override fun loadAdSourceData() {
        val context = context ?: return
        val plcData = plcData ?: return
        model.requestPlcDataByJson(context, plcData, JSONObject(),
            { DebugTaskManager.postToMainThread({ view.showFoldList(it) }) },
            { DebugTaskManager.postToMainThread({ view.onError(it) }) })
    }

    override fun clearCache() {
        // Only forgets the placement; the proxies in the shared map and their loaded ads stay.
        plcData = null
    }

    /**
     * Loads the ad of the bean with the placement's id and request params.
     */
    override fun startLoadAd(loadAdBean: LoadAdBean) {
        val plcData = plcData ?: return
        loadAdBean.placementId = plcData.id
        // toMutableMap gives the bean its own copy of the map; null params leave localExtra null.
        loadAdBean.localExtra = model.buildRequestParams(plcData)?.toMutableMap()
        // The bean and listeners go to the proxy before loadAd, so the load uses this placement
        // and reports back to this presenter.
        debugAdProxy.setLoadAdBean(loadAdBean)
        debugAdProxy.setAdListener(adListener)
        debugAdProxy.setAdSourceStatusListener(adSourceStatusListener)
        isLoadingAd = true
        debugAdProxy.loadAd()
    }

    override fun release() {
        debugAdProxy.release()
    }

    override fun attachContext(context: Context?) {
        this.context = context
    }

    override fun isAdSourceValid(adSourceId: String): Boolean {
        // Asks the current placement's proxy, so the answer covers ads loaded on any page for this
        // placement.
        return debugAdProxy.isSourceLoaded(adSourceId)
    }

    override fun isLoading(): Boolean = isLoadingAd
}
