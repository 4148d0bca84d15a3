/*
 * Base for the mediated-check pages. It holds the network status a page was opened for and turns a
 * row action into opening that row's source-test page. initViews is final and forwards to
 * bindViews.
 */
package com.anythink.debug.fragment.base

import com.anythink.debug.bean.FoldItem
import com.anythink.debug.bean.MediatedInfo
import com.anythink.debug.fragment.NetworkSourceTestFragment

/**
 * A page of the mediated check, opened for one network.
 */
abstract class BaseIntegrateStatusFragment : BaseFragment() {

    /**
     * Null unless the creator calls setRequestParam before the page is shown.
     */
    private var networkStatus: MediatedInfo.NetworkStatus? = null

    fun setRequestParam(networkStatus: MediatedInfo.NetworkStatus?) {
        this.networkStatus = networkStatus
    }

    fun getRequestParam(): MediatedInfo.NetworkStatus? = networkStatus

    /**
     * Final, so subclasses look up their views in bindViews instead.
     */
    final override fun initViews() {
        bindViews()
    }

    open fun bindViews() {}

    /**
     * A row of the page was acted on.
     */
    protected fun onFoldItemAction(action: Int, foldItem: FoldItem?) {
        // A test item opens its source-test page.
        if (action == 4) {
            // A null fold item opens a page with neither a network status nor debugger info.
            showFragment(NetworkSourceTestFragment.create(foldItem))
        }
    }
}
