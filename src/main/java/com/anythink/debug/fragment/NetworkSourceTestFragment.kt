/*
 * Shows the source-test page of one test item. create stores the item's network status and
 * debugger info. bindViews finds the views and wires the buttons to the presenter. initPresenter
 * then builds the presenter, shows its single fold section and passes it the test containers. The
 * presenter reports back through showMessage, which appends to the log view.
 */
package com.anythink.debug.fragment

import android.view.View
import android.widget.FrameLayout
import android.widget.ListView
import com.anythink.debug.R
import com.anythink.debug.adapter.FoldListViewAdapter
import com.anythink.debug.bean.FoldItem
import com.anythink.debug.bean.LoadAdBean
import com.anythink.debug.bean.MediatedInfo
import com.anythink.debug.contract.sourcetest.SourceTestContract
import com.anythink.debug.contract.sourcetest.SourceTestModel
import com.anythink.debug.contract.sourcetest.SourceTestPresenter
import com.anythink.debug.fragment.base.BaseIntegrateStatusFragment
import com.anythink.debug.view.AdLogView

/**
 * The source-test page of one test item: its rows, then load, is-ready and show buttons for its
 * ad, the log of the ad's events and the container a banner shows in.
 */
class NetworkSourceTestFragment : BaseIntegrateStatusFragment(), SourceTestContract.View {

    /**
     * Set only by create, and null when the fold item was null.
     */
    private var debuggerInfo: MediatedInfo.NetworkDebuggerInfo? = null
    /**
     * Null until initPresenter runs. The click handlers read it when clicked, so they reach the
     * presenter created right after bindViews.
     */
    private var presenter: SourceTestContract.Presenter? = null

    private var listView: ListView? = null
    private var adLogView: AdLogView? = null
    private var llAdTestContainer: View? = null
    private var flAdContainer: FrameLayout? = null

    companion object {

        /**
         * A null fold item leaves both the request param and the debugger info null.
         */
        @JvmStatic
        fun create(foldItem: FoldItem?): NetworkSourceTestFragment {
            return NetworkSourceTestFragment().apply {
                setRequestParam(foldItem?.networkStatus)
                debuggerInfo = foldItem?.networkDebuggerInfo
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.anythink_debug_fg_network_source_test

    /**
     * Runs before initPresenter, because BaseFragment.onViewCreated calls initViews and then
     * initPresenter.
     */
    override fun bindViews() {
        listView = view?.findViewById(R.id.anythink_debug_list_view)
        adLogView = view?.findViewById(R.id.anythink_debug_tv_test_log)
        llAdTestContainer = view?.findViewById(R.id.anythink_debug_ll_ad_test)
        flAdContainer = view?.findViewById(R.id.anythink_debug_fl_ad_container)
        view?.findViewById<View>(R.id.anythink_debug_load_ad)?.setOnClickListener { presenter?.loadAd() }
        view?.findViewById<View>(R.id.anythink_debug_is_ready)?.setOnClickListener { presenter?.isAdReady() }
        view?.findViewById<View>(R.id.anythink_debug_show_ad)?.setOnClickListener { presenter?.start(activity) }
        // Clearing the log only touches the view; the presenter is not told.
        view?.findViewById<View>(R.id.anythink_debug_tv_clear_log)?.setOnClickListener { adLogView?.clearLog() }
    }

    override fun initPresenter() {
        val presenter = SourceTestPresenter(this, SourceTestModel())
        this.presenter = presenter
        // The list has exactly one section, built by the presenter from the debugger info and the
        // network status.
        FoldListViewAdapter(activity, listView, listOf(presenter.buildFoldData(debuggerInfo, getRequestParam())))
        // Both containers are handed over, and the presenter decides what the ad test area shows.
        presenter.showAdTest(activity, llAdTestContainer, flAdContainer, debuggerInfo, getRequestParam())
    }

    /**
     * Every presenter message is appended to this page's log view.
     */
    override fun showMessage(msg: String) {
        adLogView?.appendLog(msg)
    }

    /**
     * The test container stays hidden until a banner shows in it.
     */
    override fun showLoadAdResult(loadAdBean: LoadAdBean) {
        // The bean hides the test container itself when it gets a load result.
        loadAdBean.hideAdTestContainer()
    }

    /**
     * Each time the view goes away, for example on Back, the presenter is told to refresh before
     * the base teardown runs.
     */
    override fun onDestroyView() {
        presenter?.refresh()
        super.onDestroyView()
    }
}
