/*
 * Fragment that shows the basic info screen as a foldable list and lets a long press copy an
 * item's value to the clipboard. initPresenter builds a BasicInfoPresenter by reflection from this
 * view and a new BasicInfoModel, then asks it to load the list. The data arrives through
 * showBasicInfo, which hands it to FoldListViewAdapter together with basicInfoListView. That list
 * view is set only by initViews.
 */
package com.anythink.debug.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ListView
import android.widget.Toast
import com.anythink.debug.R
import com.anythink.debug.adapter.FoldListViewAdapter
import com.anythink.debug.bean.FoldItem
import com.anythink.debug.bean.FoldListData
import com.anythink.debug.contract.PresenterFactory
import com.anythink.debug.contract.base.IBasePresenter
import com.anythink.debug.contract.basicinfo.BasicInfoContract
import com.anythink.debug.contract.basicinfo.BasicInfoModel
import com.anythink.debug.contract.basicinfo.BasicInfoPresenter
import com.anythink.debug.fragment.base.BaseFragment
import com.anythink.debug.util.DebugLog
import com.anythink.debug.util.getSdkContext
import com.anythink.debug.util.getSdkString
import com.anythink.debug.view.listener.FoldItemViewClickListener

/**
 * 基础信息界面
 */
class BasicInfoFragment : BaseFragment(), BasicInfoContract.View {

    /**
     * Null until initViews finds it in the inflated layout; until then the adapter receives null.
     */
    private var basicInfoListView: ListView? = null

    companion object {
        @JvmStatic
        fun create() = BasicInfoFragment()
    }

    override fun showBasicInfo(foldListDataList: List<FoldListData>) {
        updateFoldList(foldListDataList)
        // Without an attached view there is no context, so no adapter or long-press listener is
        // set up.
        view?.context?.let {
            FoldListViewAdapter(it, basicInfoListView, foldListDataList).setOnFoldItemClickListener(object :
                FoldItemViewClickListener {
                // Plain clicks are deliberately ignored.
                override fun onItemClick(v: View?, item: FoldItem?) {

                }

                override fun onItemLongClick(v: View?, item: FoldItem?): Boolean {
                    // A null or empty value is not copied, and returning false leaves the long
                    // press unconsumed.
                    val text = item?.value ?: ""
                    return if (text.isNotEmpty()) {
                        // Any failure while copying or showing the toast is swallowed, and the
                        // press still counts as handled.
                        try {
                            val clipboardManager =
                                getSdkContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            val clipData = ClipData.newPlainText("Copied Text", text)
                            clipboardManager.setPrimaryClip(clipData)
                            // A detached fragment has a null context, so this throws, and the
                            // catch above absorbs it.
                            context!!.applicationContext.let { context ->
                                Toast.makeText(context, getSdkString(R.string.anythink_debug_copy_text_tip, item?.title ?: ""), Toast.LENGTH_SHORT).apply {
                                    setGravity(Gravity.CENTER, 0, 0)
                                    show()
                                }
                            }
                        } catch (_: Throwable) {}
                        true
                    } else {
                        false
                    }
                }
            })
        }
    }

    /**
     * This shared layout must contain the anythink_debug_list_view ListView that initViews looks
     * up.
     */
    override fun getLayoutId(): Int = R.layout.anythink_debug_fg_common

    override fun initPresenter() {
        super.initPresenter()
        val model = BasicInfoModel()
        // Stays null if reflection fails, so the safe call below then skips loading the list.
        var presenter: IBasePresenter? = null
        try {
            // 通过反射查找两个参数 (view, model) 的构造函数创建 presenter
            val constructor = BasicInfoPresenter::class.java.constructors.firstOrNull { it.parameterTypes.size == 2 }
            DebugLog.d(PresenterFactory::class.java.simpleName, "createPresenter() >>> constructor: ${constructor?.name}")
            // When no two-argument constructor exists, the null result cannot be cast to
            // IBasePresenter, so the code drops into the catch with presenter still null.
            presenter = constructor?.newInstance(this, model) as IBasePresenter
        } catch (e: Throwable) {
            // Only the first stack frame is logged, not the full trace.
            DebugLog.e(PresenterFactory::class.java.simpleName, "createPresenter() >>> failed: ${e.stackTrace[0]}")
        }
        (presenter as BasicInfoPresenter?)?.loadFoldList()
    }

    override fun initViews() {
        basicInfoListView = view?.findViewById(R.id.anythink_debug_list_view)
    }
}
