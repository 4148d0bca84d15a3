/*
 * Shows network debugger info as a foldable list, with a debug-mode switch row as the list header.
 * bindViews finds the list view and adds that header. initPresenter then builds a
 * DebuggerInfoPresenter through reflection, with this fragment as its view, and asks it for fold
 * data. The presenter answers through showFoldList, which wraps the data in a FoldListViewAdapter.
 * Item clicks go to the base class's onFoldItemAction.
 */
package com.anythink.debug.fragment

import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.ListView
import com.anythink.debug.R
import com.anythink.debug.adapter.FoldListViewAdapter
import com.anythink.debug.bean.FoldItem
import com.anythink.debug.bean.FoldListData
import com.anythink.debug.contract.PresenterFactory
import com.anythink.debug.contract.base.IBasePresenter
import com.anythink.debug.contract.debuggerinfo.DebuggerInfoContract
import com.anythink.debug.contract.debuggerinfo.DebuggerInfoModel
import com.anythink.debug.contract.debuggerinfo.DebuggerInfoPresenter
import com.anythink.debug.fragment.base.BaseIntegrateStatusFragment
import com.anythink.debug.manager.DebugModeManager
import com.anythink.debug.util.DebugLog
import com.anythink.debug.util.DebugToastUtil
import com.anythink.debug.util.getSdkString
import com.anythink.debug.view.listener.FoldItemViewClickListener

class NetworkDebuggerInfoFragment : BaseIntegrateStatusFragment(), DebuggerInfoContract.View {

    private var listView: ListView? = null

    override fun showFoldList(foldListDataList: MutableList<FoldListData>) {
        // A list that arrives after the page's view is gone is dropped.
        val foldListViewAdapter = FoldListViewAdapter(view?.context ?: return, listView, foldListDataList)
        foldListViewAdapter.setOnFoldItemClickListener(object : FoldItemViewClickListener {
            override fun onItemClick(v: View?, foldItem: FoldItem?) {
                // Every clicked item goes to the base handler with action code 4, whatever its
                // type.
                onFoldItemAction(4, foldItem)
            }

        })
    }

    override fun getLayoutId(): Int {
        return R.layout.anythink_debug_fg_common
    }


    companion object {

        /**
         * Lets Java callers write NetworkDebuggerInfoFragment.create() without going through
         * Companion.
         */
        @JvmStatic
        fun create(): BaseIntegrateStatusFragment {
            return NetworkDebuggerInfoFragment()
        }
    }

    override fun initPresenter() {
        super.initPresenter()
        // bindViews must already have set listView; if it has not, no presenter is made and no
        // data is requested.
        listView ?: return
        val model = DebuggerInfoModel()
        var presenter: IBasePresenter? = null
        // Create the presenter through its (view, model) constructor
        try {
            val constructor = DebuggerInfoPresenter::class.java.constructors.firstOrNull { it.parameterTypes.size == 2 }
            DebugLog.d(PresenterFactory::class.java.simpleName, "createPresenter() >>> constructor: ${constructor?.name}")
            // If no two-argument constructor exists, or construction or the cast throws, the error
            // is caught and logged. presenter then stays null, and the request below is skipped.
            presenter = constructor?.newInstance(this, model) as IBasePresenter
        } catch (e: Throwable) {
            DebugLog.e(PresenterFactory::class.java.simpleName, "createPresenter() >>> failed: ${e.stackTrace[0]}")
        }
        (presenter as DebuggerInfoPresenter?)?.requestFoldData(getRequestParam())
    }

    override fun bindViews() {
        super.bindViews()
        listView = view?.findViewById(R.id.anythink_debug_list_view)
        // The header goes in here, before showFoldList attaches any adapter.
        listView?.addHeaderView(createDebugModeRow())
    }

    /**
     * The debug-mode switch: on turns debug mode on, unless the network does not support it; off
     * turns it off.
     */
    private fun createDebugModeRow(): View {
        // The list view is passed as parent only for layout parameters; attachToRoot is false
        // because addHeaderView does the attaching.
        val row = LayoutInflater.from(activity).inflate(R.layout.anythink_debug_item_debugger_mode_switch, listView, false)
        row.findViewById<CompoundButton>(R.id.anythink_debug_cb_debug_mode_switch)?.apply {
            // The switch starts in the manager's current state, so reopening the page shows the
            // live setting.
            isChecked = DebugModeManager.isInDebuggerMode()
            setOnCheckedChangeListener { button, isChecked ->
                if (!isChecked) {
                    DebugModeManager.disableDebuggerMode()
                } else if (getRequestParam()?.isSupportDebugMode == false) {
                    DebugToastUtil.showToast(getSdkString(R.string.anythink_debug_ad_not_support_debug_mode))
                    // Unchecking the button fires this listener again with isChecked false, so
                    // disableDebuggerMode also runs.
                    button.isChecked = false
                } else {
                    DebugModeManager.setInDebuggerMode(true)
                }
            }
        }
        return row
    }

}
