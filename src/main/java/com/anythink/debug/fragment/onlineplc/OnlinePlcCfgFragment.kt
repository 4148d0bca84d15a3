/*
 * Lists online ad placements as a foldable list and lets the user act on a placement row.
 * initPresenter builds an OnlineAdPlcPresenter through reflection, keeps it and starts
 * loadPlcList. The presenter reports back through showFoldList on success or onError on failure.
 * onDestroyView releases the presenter before the view goes away.
 */
package com.anythink.debug.fragment.onlineplc

import android.app.Fragment
import android.view.View
import android.widget.ListView
import com.anythink.debug.R
import com.anythink.debug.adapter.FoldListViewAdapter
import com.anythink.debug.bean.AdFormat
import com.anythink.debug.bean.DebuggerError
import com.anythink.debug.bean.FoldItem
import com.anythink.debug.bean.FoldItemType
import com.anythink.debug.bean.FoldListData
import com.anythink.debug.contract.PresenterFactory
import com.anythink.debug.contract.base.IBasePresenter
import com.anythink.debug.contract.onlineplc.OnlineAdPlcContract
import com.anythink.debug.contract.onlineplc.OnlineAdPlcModel
import com.anythink.debug.contract.onlineplc.OnlineAdPlcPresenter
import com.anythink.debug.fragment.base.BaseOnlinePlcFragment
import com.anythink.debug.util.DebugLog
import com.anythink.debug.util.DebugToastUtil
import com.anythink.debug.util.getSdkString
import com.anythink.debug.view.listener.FoldItemViewClickListener
import com.anythink.debug.view.loadstatus.LoadFailedView

class OnlinePlcCfgFragment : BaseOnlinePlcFragment(), OnlineAdPlcContract.View {

    private var loadFailedView: LoadFailedView? = null
    private var listView: ListView? = null

    private var onlineAdPlcPresenter: OnlineAdPlcPresenter? = null

    companion object {

        /**
         * Returns the platform android.app.Fragment type, not an AndroidX fragment.
         */
        fun create(): Fragment {
            return OnlinePlcCfgFragment()
        }
    }

    override fun showMessage(msg: String) {
        // Delegates explicitly to the default implementation declared in OnlineAdPlcContract.View.
        super<OnlineAdPlcContract.View>.showMessage(msg)
    }

    override fun onError(error: DebuggerError.Error) {
        DebugLog.d(DebugLog.ONLINE_TAG, "onLoadDataError() >>> 线上广告位加载失败：${error.errorMsg}")
        // The failure reason is placed into a formatted tip on the load-failed view, which stays
        // silent if bindViews found no such view.
        loadFailedView?.setErrorTip(getSdkString(R.string.anythink_debug_load_failed_msg, error.errorMsg))
    }

    override fun getLayoutId(): Int {
        return R.layout.anythink_debug_fg_common
    }

    override fun showFoldList(foldListDataList: List<FoldListData>) {

        // A list delivered after the fragment is detached is dropped.
        if (isDetached) {
            return
        }

        val foldListViewAdapter = FoldListViewAdapter(context, listView, foldListDataList)
        foldListViewAdapter.setOnFoldItemClickListener(object : FoldItemViewClickListener {
            override fun onItemClick(v: View?, foldItem: FoldItem?) {
                // Only placement-list rows respond to clicks; all other item types are ignored.
                if (foldItem?.itemType == FoldItemType.PLACE_LIST_INFO) {
                    // Placements in the media-video format are refused with a toast and are never
                    // passed on.
                    if (foldItem?.plcViewData?.plcData?.format == AdFormat.MEDIA_VIDEO) {
                        DebugToastUtil.showToast(getSdkString(R.string.anythink_debug_ol_place_format_unsupport))
                        return
                    }

                    // Other placements go to the base class handler with action code 2.
                    onPlcItemAction(2, foldItem)
                }
            }
        })
    }

    override fun initPresenter() {
        val model = OnlineAdPlcModel()
        var presenter: IBasePresenter? = null
        // Create the presenter through its (view, model) constructor
        try {
            val constructor = OnlineAdPlcPresenter::class.java.constructors.firstOrNull { it.parameterTypes.size == 2 }
            DebugLog.d(PresenterFactory::class.java.simpleName, "createPresenter() >>> constructor: ${constructor?.name}")
            // If no two-argument constructor exists, or construction throws, the failure is caught
            // and logged, and presenter stays null.
            presenter = constructor?.newInstance(this, model) as IBasePresenter
        } catch (e: Throwable) {
            DebugLog.e(PresenterFactory::class.java.simpleName, "createPresenter() >>> failed: ${e.stackTrace[0]}")
        }
        // The nullable cast keeps null when construction failed, so loadPlcList is skipped.
        onlineAdPlcPresenter = presenter as OnlineAdPlcPresenter?
        onlineAdPlcPresenter?.loadPlcList(context)
    }

    override fun bindViews() {
        listView = view?.findViewById(R.id.anythink_debug_list_view)
        loadFailedView = view?.findViewById(R.id.anythink_debug_view_load_failed)
    }

    override fun onDestroyView() {
        // The presenter is released first, while the base view teardown has not yet run.
        onlineAdPlcPresenter?.release()
        super.onDestroyView()
    }

}
