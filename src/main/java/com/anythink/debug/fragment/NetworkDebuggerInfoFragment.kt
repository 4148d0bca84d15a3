package com.anythink.debug.fragment

import android.view.View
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
import com.anythink.debug.util.DebugLog
import com.anythink.debug.view.listener.FoldItemViewClickListener

class NetworkDebuggerInfoFragment : BaseIntegrateStatusFragment(), DebuggerInfoContract.View {

    private var listView: ListView? = null

    override fun showFoldList(foldListDataList: MutableList<FoldListData>) {
        // The !! throws if the fragment has no view, so this must only be called while the view
        // exists.
        val foldListViewAdapter = FoldListViewAdapter(view?.context!!, listView, foldListDataList)
        foldListViewAdapter.setOnFoldItemClickListener(object : FoldItemViewClickListener {
            override fun onItemClick(v: View?, foldItem: FoldItem?) {
                // Every item click is forwarded with action code 4, whatever its item type.
                onFoldItemAction(4, foldItem)
            }

        })
    }

    override fun getLayoutId(): Int {
        return R.layout.anythink_debug_fg_common
    }


    companion object {

        @JvmStatic
        fun create(): BaseIntegrateStatusFragment {
            return NetworkDebuggerInfoFragment()
        }
    }

    override fun initPresenter() {
        super.initPresenter()
        // listView is assigned in bindViews; while it is null, no presenter is built and no data
        // is requested.
        listView ?: return
        val model = DebuggerInfoModel()
        var presenter: IBasePresenter? = null
        // Create the presenter through its (view, model) constructor
        try {
            // Takes the first public constructor with two parameters and calls it as (view,
            // model). If none matches or the call fails, the error is logged, presenter stays null
            // and no request goes out.
            val constructor = DebuggerInfoPresenter::class.java.constructors.firstOrNull { it.parameterTypes.size == 2 }
            DebugLog.d(PresenterFactory::class.java.simpleName, "createPresenter() >>> constructor: ${constructor?.name}")
            presenter = constructor?.newInstance(this, model) as IBasePresenter
        } catch (e: Throwable) {
            DebugLog.e(PresenterFactory::class.java.simpleName, "createPresenter() >>> failed: ${e.stackTrace[0]}")
        }
        (presenter as DebuggerInfoPresenter?)?.requestFoldData(getRequestParam())
    }

    override fun bindViews() {
        super.bindViews()
        listView = view?.findViewById(R.id.anythink_debug_list_view)
    }

}
