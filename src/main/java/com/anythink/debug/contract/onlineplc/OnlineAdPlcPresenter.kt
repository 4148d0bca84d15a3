/*
 * Acts as one presenter for the online placement screens by implementing three presenter contracts
 * and handing each call to one of three sub-presenters, all built on the same view and model. Each
 * sub-presenter is created on first use: loadPlcList builds the list presenter, showPlcInfo the
 * placement debug presenter, and showAdSourceDetail the ad-source presenter. Shared calls go to
 * whichever debug presenter getActivePresenter picks. Until showPlcInfo or showAdSourceDetail has
 * run, those calls do nothing, and the Boolean queries return false.
 */
package com.anythink.debug.contract.onlineplc

import android.app.Activity
import android.content.Context
import android.view.View
import com.anythink.core.api.ATAdInfo
import com.anythink.debug.bean.AdLoadStatus
import com.anythink.debug.bean.FoldItem
import com.anythink.debug.bean.FoldListData
import com.anythink.debug.bean.LoadAdBean
import com.anythink.debug.bean.OnlinePlcInfo
import com.anythink.debug.contract.onlineplc.presenter.OnlineAdAdSourceDebugPresenter
import com.anythink.debug.contract.onlineplc.presenter.OnlineAdPlcDebugPresenter
import com.anythink.debug.contract.onlineplc.presenter.OnlineAdPlcListPresenter
import com.anythink.debug.contract.onlineplc.presenter.OnlineAdPresenterTranslate
import com.anythink.debug.manager.DebuggerAdHelper

class OnlineAdPlcPresenter(
    private val view: OnlineAdPlcContract.View,
    private val model: OnlineAdPlcContract.Model
) : OnlineAdPlcContract.IDebugPlcPresenter,
    OnlineAdPlcContract.IDebugAdSourcePresenter,
    OnlineAdPlcContract.IDebugPlcListPresenter {

    // 内部维护不同功能的 Presenter 实例
    private var plcListPresenter: OnlineAdPlcListPresenter? = null
    private var plcDebugPresenter: OnlineAdPlcDebugPresenter? = null
    private var adSourceDebugPresenter: OnlineAdAdSourceDebugPresenter? = null

    /**
     * Resolves to the DebuggerAdHelper object itself, so both debug presenters receive the same
     * helper instance.
     */
    private val debuggerAdHelperLazy by lazy {
        DebuggerAdHelper
    }

    // 获取工具类
    private fun getDebuggerAdHelper(): DebuggerAdHelper = debuggerAdHelperLazy

    // 统一获取当前激活的 presenter
    private fun getActivePresenter(): OnlineAdPlcContract.Presenter? {
        // Once the ad-source presenter exists it takes precedence over the placement debug
        // presenter for every later shared call, since neither field is set back to null in this
        // class.
        return adSourceDebugPresenter
            ?: plcDebugPresenter
    }

    override fun loadPlcList(context: Context) {
        // Built once and reused, so repeated list loads keep the same presenter.
        if (plcListPresenter == null) {
            plcListPresenter = OnlineAdPlcListPresenter(
                this.view,
                this.model
            )
        }
        plcListPresenter?.loadPlcList(context)
    }

    override fun attachContext(context: Context?) {
        getActivePresenter()?.attachContext(context)
    }

    /**
     * Returns false when neither debug presenter has been created yet.
     */
    override fun isLoading(): Boolean = getActivePresenter()?.isLoading() ?: false

    override fun loadPlcData() {
        getActivePresenter()?.loadPlcData()
    }

    override fun release() {
        getActivePresenter()?.release()
    }

    override fun clearCache() {
        getActivePresenter()?.clearCache()
    }

    override fun onFoldItemClick(
        context: Context, view: View?, foldItem: FoldItem?, foldListData: FoldListData
    ) {
        // Goes only to the placement debug presenter, even when the ad-source presenter exists,
        // and does nothing before showPlcInfo.
        plcDebugPresenter?.onFoldItemClick(context, view, foldItem, foldListData)
    }

    override fun loadPlcAdSources(
        context: Context, plcData: OnlinePlcInfo.PlcData, tgId: Int, segmentId: Int
    ) {
        plcDebugPresenter?.loadPlcAdSources(context, plcData, tgId, segmentId)
    }

    override fun showPlcInfo(context: Context, plcInfo: OnlinePlcInfo.PlcViewData?) {
        if (plcDebugPresenter == null) {
            // The cast throws ClassCastException unless the supplied view also implements
            // PlcDebugView.
            plcDebugPresenter = OnlineAdPlcDebugPresenter(
                this.view as OnlineAdPlcContract.PlcDebugView,
                this.model,
                getDebuggerAdHelper()
            )
        }
        plcDebugPresenter?.showPlcInfo(context, plcInfo)
    }

    override fun startLoadAd(loadAdBean: LoadAdBean) {
        getActivePresenter()?.startLoadAd(loadAdBean)
    }

    override fun isAdSourceValid(adSourceId: String): Boolean {
        return getActivePresenter()?.isAdSourceValid(adSourceId)
            ?: false
    }

    override fun loadAdSourceData() {
        getActivePresenter()?.loadAdSourceData()
    }

    override fun showAdSourceDetail(activity: Activity?, foldItem: FoldItem?) {
        if (adSourceDebugPresenter == null) {
            // The cast likewise requires the view to implement AdSourceDebugView.
            adSourceDebugPresenter = OnlineAdAdSourceDebugPresenter(
                this.view as OnlineAdPlcContract.AdSourceDebugView,
                this.model,
                getDebuggerAdHelper()
            )
        }
        adSourceDebugPresenter?.showAdSourceDetail(activity, foldItem)

        // Set again on every showAdSourceDetail call, so each reported ad info and load status is
        // passed on to the impression log.
        adSourceDebugPresenter?.setCallback { adInfo: ATAdInfo?, adLoadStatus: AdLoadStatus ->
            OnlineAdPresenterTranslate.sentImpressionLog(adInfo, adLoadStatus)
        }
    }
}
