/*
 * Shows the SDK setting sections that SdkSettingModel builds. The list is stored for sharing
 * before it is shown.
 */
package com.anythink.debug.fragment

import android.widget.ListView
import com.anythink.debug.R
import com.anythink.debug.adapter.FoldListViewAdapter
import com.anythink.debug.contract.sdksetting.SdkSettingModel
import com.anythink.debug.fragment.base.BaseFragment

/**
 * The SDK setting page: the privacy section, then the permissions the app requests.
 */
class SdkSettingFragment : BaseFragment() {

    private var listView: ListView? = null

    override fun getLayoutId(): Int = R.layout.anythink_debug_fg_common

    override fun initViews() {
        listView = view?.findViewById(R.id.anythink_debug_list_view)
    }

    override fun initPresenter() {
        // The items are built at once, with no callback.
        val foldListDataList = SdkSettingModel().getSettingItems()
        updateFoldList(foldListDataList)
        // With no context the list is not shown, but it was already stored for sharing above.
        view?.context?.let {
            FoldListViewAdapter(it, listView, foldListDataList)
        }
    }
}
