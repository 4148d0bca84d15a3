/*
 * Shows the placement page: a detail section of the placement info, followed by the ad-source
 * sections. The presenter delivers these through showPlcDetail and showFoldList, and every
 * callback ends in render. render rebuilds the list from the stored sections, fills the group and
 * segment rows with the current selection, and routes row clicks. The presenter lives until
 * onDestroy, so when Back returns after the view was replaced, the stored data is drawn again
 * without a reload.
 */
package com.anythink.debug.fragment.onlineplc

import android.app.Fragment
import android.view.View
import android.widget.ListView
import com.anythink.debug.R
import com.anythink.debug.adapter.FoldListViewAdapter
import com.anythink.debug.bean.DebuggerError
import com.anythink.debug.bean.FoldItem
import com.anythink.debug.bean.FoldItemType
import com.anythink.debug.bean.FoldListData
import com.anythink.debug.bean.OnlinePlcInfo
import com.anythink.debug.contract.onlineplc.OnlineAdPlcContract
import com.anythink.debug.contract.onlineplc.OnlineAdPlcModel
import com.anythink.debug.contract.onlineplc.OnlineAdPlcPresenter
import com.anythink.debug.fragment.base.BaseOnlinePlcFragment
import com.anythink.debug.util.DebugToastUtil
import com.anythink.debug.util.getSdkString
import com.anythink.debug.view.listener.FoldItemViewClickListener
import com.anythink.debug.view.loadstatus.LoadFailedView

/**
 * The place page: the placement's info with its A/B-test group and segment rows, then its bidding
 * and waterfall ad sources with their load status. A group row opens the group popup, an ad-source
 * row the ad-source page.
 */
class OnlinePlcDebugFragment : BaseOnlinePlcFragment(), OnlineAdPlcContract.PlcDebugView {

    /**
     * Set only by create, and passed to the presenter on the first initPresenter.
     */
    private var plcViewData: OnlinePlcInfo.PlcViewData? = null

    private var listView: ListView? = null
    private var loadFailedView: LoadFailedView? = null

    /**
     * Lives as long as the page, so the load status reported while the ad-source page is on top is
     * kept for when Back returns here.
     */
    private var presenter: OnlineAdPlcPresenter? = null

    /**
     * The last placement-info section, stored without the selection values; render adds them to a
     * copy.
     */
    private var placeInfo: FoldListData? = null
    /**
     * Empty until the first showFoldList, so render shows only the placement info until then.
     */
    private var adSourceSections: List<FoldListData> = listOf()

    companion object {

        fun create(plcViewData: OnlinePlcInfo.PlcViewData?): Fragment {
            return OnlinePlcDebugFragment().apply { this.plcViewData = plcViewData }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.anythink_debug_fg_place_debug
    }

    override fun bindViews() {
        listView = view?.findViewById(R.id.anythink_debug_list_view)
        loadFailedView = view?.findViewById(R.id.anythink_debug_view_load_failed)
    }

    /**
     * This runs on every new view, including the one recreated when Back returns. A presenter that
     * already exists means the data is stored, so the page is redrawn instead of reloaded.
     */
    override fun initPresenter() {
        if (presenter != null) {
            render()
            return
        }
        presenter = OnlineAdPlcPresenter(this, OnlineAdPlcModel())
        presenter?.showPlcInfo(context, plcViewData)
    }

    /**
     * Released in onDestroy rather than onDestroyView, so the presenter outlives the view while
     * the ad-source page is on top.
     */
    override fun onDestroy() {
        presenter?.release()
        super.onDestroy()
    }

    override fun showPlcDetail(foldListData: FoldListData) {
        placeInfo = foldListData
        render()
    }

    override fun showFoldList(foldListDataList: List<FoldListData>) {
        adSourceSections = foldListDataList
        // A successful list hides the failure view.
        loadFailedView?.visibility = View.GONE
        render()
    }

    /**
     * Redraws from the stored sections. render reads the selected group and segment again each
     * time, so a changed selection shows.
     */
    override fun showFoldItemDetail(foldListData: FoldListData) {
        render()
    }

    override fun showAdSourceList(adSourceDataList: List<OnlinePlcInfo.AdSourceData>) {
        render()
    }

    override fun refresh() {
        render()
    }

    override fun showMessage(msg: String) {
        DebugToastUtil.showToast(msg)
    }

    override fun onError(error: DebuggerError.Error) {
        // Only the tip text is set; the view's visibility is left as it is.
        loadFailedView?.setErrorTip(getSdkString(R.string.anythink_debug_load_failed_msg, error.errorMsg))
    }

    /**
     * The group and segment rows show the selected group's name and its selected segment's name.
     */
    private fun withSelection(item: FoldItem): FoldItem {
        // For example, with segment data and a selected group whose segments are A (not selected)
        // and B (selected), the value is "B". Without segment data it is the group's name. With no
        // selected segment it is "".
        val plcViewData = item.plcViewData ?: return item
        val group = plcViewData.selectedGroup() ?: return item
        val name = if (plcViewData.segmentData) group.segments?.firstOrNull { it.isSelected }?.name else group.name
        // A copy, so the stored section keeps its original values.
        return item.copy(value = name.orEmpty())
    }

    private fun render() {
        // Results that arrive while the ad-source page is on top wait for this page's view.
        val context = view?.context ?: return
        // This local copy shadows the field inside this method, so the click handler below uses
        // the section with the selection values.
        val placeInfo = placeInfo?.let { it.copy(foldItems = it.foldItems.map(::withSelection)) }
        // Sharing gets the same list that is shown.
        updateFoldList(listOfNotNull(placeInfo) + adSourceSections)
        FoldListViewAdapter(context, listView, listOfNotNull(placeInfo) + adSourceSections)
            .setOnFoldItemClickListener(object : FoldItemViewClickListener {
                override fun onItemClick(v: View?, foldItem: FoldItem?) {
                    when (foldItem?.itemType) {
                        // The presenter gets the section as shown, with the selection values.
                        FoldItemType.PLACE_GROUP_INFO -> placeInfo?.let {
                            presenter?.onFoldItemClick(context, v, foldItem, it)
                        }
                        // The ad-source page is pushed on top, and this page's presenter keeps
                        // running.
                        FoldItemType.AD_SOURCE_INFO -> showFragment(OnlineAdSourceDebugFragment.create(foldItem))
                        else -> {}
                    }
                }
            })
    }
}
