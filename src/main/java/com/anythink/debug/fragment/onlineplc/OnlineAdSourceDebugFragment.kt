/*
 * Shows one ad source of a placement and lets the user test its ad. The presenter fills the list
 * through showFoldDetail. Log lines go through DebugPrintLogUIHelper, which gets this page's log
 * view in bindViews and loses it in onDestroyView. The first load builds one LoadAdBean that later
 * loads and shows reuse. A splash placement skips both paths and opens SplashAdShowActivity
 * instead.
 */
package com.anythink.debug.fragment.onlineplc

import android.app.Fragment
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ListView
import com.anythink.debug.R
import com.anythink.debug.activity.SplashAdShowActivity
import com.anythink.debug.adapter.FoldListViewAdapter
import com.anythink.debug.bean.AdFormat
import com.anythink.debug.bean.AdOperateFactory
import com.anythink.debug.bean.DebugAdProxy
import com.anythink.debug.bean.DebuggerError
import com.anythink.debug.bean.FoldItem
import com.anythink.debug.bean.FoldListData
import com.anythink.debug.bean.LoadAdBean
import com.anythink.debug.contract.onlineplc.OnlineAdPlcContract
import com.anythink.debug.contract.onlineplc.OnlineAdPlcModel
import com.anythink.debug.contract.onlineplc.OnlineAdPlcPresenter
import com.anythink.debug.fragment.base.BaseOnlinePlcFragment
import com.anythink.debug.util.DebugPrintLogUIHelper
import com.anythink.debug.util.getSdkString
import com.anythink.debug.view.AdLogView

/**
 * The ad-source page: the source's format, network and bid type, and load, is-ready and show
 * buttons for the placement's ad, with a log of what happened. A splash ad loads and shows in
 * SplashAdShowActivity.
 */
class OnlineAdSourceDebugFragment : BaseOnlinePlcFragment(), OnlineAdPlcContract.AdSourceDebugView {

    /**
     * Set only by create. It supplies the ad source id, the placement format and the placement id.
     */
    private var foldItem: FoldItem? = null

    private var listView: ListView? = null
    private var logView: AdLogView? = null

    /**
     * Created in initPresenter and released in onDestroyView, so a new view gets a new presenter.
     */
    private var presenter: OnlineAdPlcPresenter? = null

    /**
     * One bean for the page, so its loads and shows reach the same ad operate.
     */
    private var loadAdBean: LoadAdBean? = null

    companion object {

        /**
         * Returns the plain Fragment type, and the fold item is stored as given, even when null.
         */
        fun create(foldItem: FoldItem?): Fragment {
            return OnlineAdSourceDebugFragment().apply { this.foldItem = foldItem }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.anythink_debug_fg_place_adsource_debug
    }

    override fun bindViews() {
        // Without a view no views are bound and no buttons are wired.
        val root = view ?: return
        listView = root.findViewById(R.id.anythink_debug_list_view)
        logView = root.findViewById(R.id.anythink_debug_tv_test_log)
        // Log lines from any thread are appended to this view on the main thread.
        DebugPrintLogUIHelper.setLogView(logView)
        root.findViewById<View>(R.id.anythink_debug_tv_clear_log)?.setOnClickListener { logView?.clearLog() }
        root.findViewById<View>(R.id.anythink_debug_load_ad)?.setOnClickListener { loadAd() }
        root.findViewById<View>(R.id.anythink_debug_is_ready)?.setOnClickListener {
            // A missing id becomes the string "null" through toString and is passed on as is. The
            // result is false when no presenter exists.
            val ready = presenter?.isAdSourceValid(foldItem?.adSourceData?.id.toString()) ?: false
            showMessage(getSdkString(R.string.anythink_debug_debugger_is_ad_ready, ready.toString()))
        }
        root.findViewById<View>(R.id.anythink_debug_show_ad)?.setOnClickListener { showAd() }
    }

    override fun initPresenter() {
        // showAdSourceDetail reports back through showFoldDetail or onError.
        presenter = OnlineAdPlcPresenter(this, OnlineAdPlcModel())
        presenter?.showAdSourceDetail(activity, foldItem)
    }

    override fun onDestroyView() {
        // The log view is cleared first, so lines printed during release or afterwards are
        // dropped.
        DebugPrintLogUIHelper.setLogView(null)
        presenter?.release()
        super.onDestroyView()
    }

    /**
     * The single detail section is shown as a one-section list.
     */
    override fun showFoldDetail(foldListData: FoldListData) {
        showFoldList(listOf(foldListData))
    }

    /**
     * The load status shows on the place page, so nothing more is shown here.
     */
    override fun showLoadAdResult(loadAdBean: LoadAdBean) {}

    override fun showFoldList(foldListDataList: List<FoldListData>) {
        // Stored first, so sharing sees the list that is shown.
        updateFoldList(foldListDataList)
        FoldListViewAdapter(context, listView, foldListDataList)
    }

    override fun showMessage(msg: String) {
        DebugPrintLogUIHelper.printLog(msg)
    }

    /**
     * Errors go to the log, like other messages.
     */
    override fun onError(error: DebuggerError.Error) {
        showMessage(error.errorMsg)
    }

    /**
     * This checks the placement's format, not the ad source's.
     */
    private fun isSplash(): Boolean = foldItem?.plcViewData?.plcData?.format == AdFormat.SPLASH

    private fun showSplash() {
        val intent = Intent(activity, SplashAdShowActivity::class.java)
        // A missing placement id puts a null extra under this key.
        intent.putExtra("placementId", foldItem?.plcViewData?.plcData?.id)
        startActivity(intent)
    }

    private fun loadAd() {
        // For a splash placement, both load and show open the splash activity.
        if (isSplash()) {
            showSplash()
            return
        }
        showMessage(getSdkString(R.string.anythink_debug_debugger_load_ad))
        // The first load builds the bean from the activity, the placement format and the ad
        // container found at that moment, and later loads reuse it. For example, a load, then a
        // second load, then a show all use one bean.
        val bean = loadAdBean ?: LoadAdBean(
            activity,
            foldItem?.plcViewData?.plcData?.format,
            flAdContainer = view?.findViewById<FrameLayout>(R.id.anythink_debug_fl_ad_container)
        ).also { loadAdBean = it }
        // With no presenter, the load message is logged but nothing is loaded.
        presenter?.startLoadAd(bean)
    }

    private fun showAd() {
        if (isSplash()) {
            showSplash()
            return
        }
        // Before the first load there is no ad to show.
        val bean = loadAdBean ?: return showMessage(getSdkString(R.string.anythink_debug_ad_not_ready))
        showMessage(getSdkString(R.string.anythink_debug_debugger_show_ad))
        // The factory hands back the operate the load went through, so its ad is the one shown.
        DebugAdProxy(AdOperateFactory).apply { setLoadAdBean(bean) }.showAd(activity)
    }
}
