/*
 * Base for the online ad test pages. initViews is fixed to call bindViews, and a placement row
 * action opens that row's place page.
 */
package com.anythink.debug.fragment.base

import com.anythink.debug.bean.FoldItem
import com.anythink.debug.fragment.onlineplc.OnlinePlcDebugFragment

/**
 * A page of the online ad test.
 */
abstract class BaseOnlinePlcFragment : BaseFragment() {

    /**
     * Final, so subclasses look up their views in bindViews.
     */
    final override fun initViews() {
        bindViews()
    }

    open fun bindViews() {}

    /**
     * A placement row of the page was acted on.
     */
    protected fun onPlcItemAction(action: Int, foldItem: FoldItem?) {
        // 2: the row's picked placement opens its place page.
        if (action == 2) {
            // A null item, or one without plc view data, opens a place page with null data.
            showFragment(OnlinePlcDebugFragment.create(foldItem?.plcViewData))
        }
    }
}
