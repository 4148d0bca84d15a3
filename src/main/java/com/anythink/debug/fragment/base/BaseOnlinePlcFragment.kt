package com.anythink.debug.fragment.base

import com.anythink.debug.bean.FoldItem

/**
 * A page of the online ad test.
 */
abstract class BaseOnlinePlcFragment : BaseFragment() {

    final override fun initViews() {
        bindViews()
    }

    open fun bindViews() {}

    /**
     * A placement row of the page was acted on.
     */
    protected open fun onPlcItemAction(action: Int, foldItem: FoldItem?) {}
}
