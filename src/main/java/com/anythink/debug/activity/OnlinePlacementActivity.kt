/*
 * Opens the online ad-test flow. start launches this activity from any context, and initData puts
 * the placement configuration fragment into the shared content container.
 */
package com.anythink.debug.activity

import android.content.Context
import com.anythink.debug.R
import com.anythink.debug.activity.base.BaseCommonViewActivity
import com.anythink.debug.fragment.onlineplc.OnlinePlcCfgFragment
import com.anythink.debug.util.startActivityWithIntExtras

/**
 * The online ad-test pages, starting with the placement list.
 */
class OnlinePlacementActivity : BaseCommonViewActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivityWithIntExtras<OnlinePlacementActivity>()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.anythink_debug_ac_basic
    }

    override fun initData() {
        super.initData()
        // The ?. chain skips the transaction entirely when fragmentManager is null.
        fragmentManager?.beginTransaction()
            ?.replace(R.id.anythink_debug_ac_content_container, OnlinePlcCfgFragment.create())
            ?.commitAllowingStateLoss()
    }
}
