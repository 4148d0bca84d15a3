/*
 * Base for the UMP pages. initViews and initPresenter are fixed to call findViews and then
 * bindData. showSubFragment opens a sub-page for a row, handing it that row first.
 */
package com.anythink.debug.fragment.ump

import com.anythink.debug.bean.FoldItem
import com.anythink.debug.fragment.base.BaseFragment

/**
 * A page of the UMP check; a sub-page shows the row it was opened for.
 */
abstract class BaseUmpFragment : BaseFragment() {

    /**
     * Null on the main UMP page; showSubFragment sets it on each sub-page.
     */
    var foldItem: FoldItem? = null

    /**
     * Final, so subclasses look up their views in findViews.
     */
    final override fun initViews() {
        findViews()
    }

    /**
     * Final, so subclasses load their data in bindData, which runs after findViews.
     */
    final override fun initPresenter() {
        bindData()
    }

    open fun findViews() {}

    open fun bindData() {}

    /**
     * Type 2 opens the details of a TCF value, type 3 the vendor sections of the CMP networks.
     */
    fun showSubFragment(type: Int, item: FoldItem) {
        // Any other type returns without opening a page.
        val fragment = when (type) {
            2 -> UmpTcfDetailsFragment.create()
            3 -> UmpMainFragment.create()
            else -> return
        }
        // Set before showFragment, so the sub-page's bindData sees the row.
        fragment.foldItem = item
        showFragment(fragment)
    }
}
