/*
 * Shows the top-level UMP debug screen as a foldable list. bindData builds a UmpPresenter by
 * reflection, passing this fragment as its view and a new UmpModel, then asks it to load data;
 * results come back through showFoldList. listView is set in findViews, and if it is still null
 * when showFoldList runs, the adapter receives null. Clicking an item of type
 * LEFT_TITLE_RIGHT_ICON opens a sub-fragment chosen by the item's cmpBean type.
 */
package com.anythink.debug.fragment.ump

import android.view.View
import android.widget.ListView
import com.anythink.debug.R
import com.anythink.debug.adapter.FoldListViewAdapter
import com.anythink.debug.bean.FoldItem
import com.anythink.debug.bean.FoldItemType
import com.anythink.debug.bean.FoldListData
import com.anythink.debug.contract.PresenterFactory
import com.anythink.debug.contract.base.IBasePresenter
import com.anythink.debug.contract.ump.UmpContract
import com.anythink.debug.contract.ump.UmpModel
import com.anythink.debug.contract.ump.UmpPresenter
import com.anythink.debug.util.DebugLog
import com.anythink.debug.view.listener.FoldItemViewClickListener

class UmpMainFragment : BaseUmpFragment(), UmpContract.View {

    private var listView: ListView? = null

    override fun getLayoutId(): Int {
        return R.layout.anythink_debug_fg_common
    }

    override fun bindData() {
        super.bindData()
        val model = UmpModel()
        var presenter: IBasePresenter? = null
        // 通过反射查找两个参数的构造方法来创建Presenter
        try {
            // Takes the first public constructor with exactly two parameters;
            // Class.getConstructors gives no fixed order, so if several match, which one is used
            // is not defined.
            val constructor = UmpPresenter::class.java.constructors.firstOrNull { it.parameterTypes.size == 2 }
            DebugLog.d(PresenterFactory::class.java.simpleName, "createPresenter() >>> constructor: ${constructor?.name}")
            // If no constructor matched, casting null to the non-null IBasePresenter throws, and
            // the catch below leaves presenter null so loadData is skipped.
            presenter = constructor?.newInstance(this, model) as IBasePresenter
        } catch (e: Throwable) {
            // Only the top stack frame is logged, under the PresenterFactory tag.
            DebugLog.e(PresenterFactory::class.java.simpleName, "createPresenter() >>> failed: ${e.stackTrace[0]}")
        }
        (presenter as UmpPresenter?)?.loadData()
    }

    override fun findViews() {
        listView = view?.findViewById(R.id.anythink_debug_list_view)
    }

    override fun showFoldList(foldListDataList: List<FoldListData>) {
        view?.context?.let {
            FoldListViewAdapter(it, listView, foldListDataList).setOnFoldItemClickListener(object : FoldItemViewClickListener {
                override fun onItemClick(view: View?, item: FoldItem?) {
                    if (item != null && item.itemType == FoldItemType.LEFT_TITLE_RIGHT_ICON) {
                        // A missing cmpBean falls back to type 0.
                        showSubFragment(item.cmpBean?.type ?: 0, item)
                    }
                }
            })
        }
    }

    companion object {

        @JvmStatic
        fun create(): BaseUmpFragment {
            return UmpMainFragment()
        }
    }

}
