/*
 * Hosts the network integration check page under a titled bar. When its data is set up, it shows
 * the check fragment in the content container, and its share data comes from whatever fragment
 * that container holds.
 */
package com.anythink.debug.activity

import com.anythink.debug.R
import com.anythink.debug.activity.base.BaseCommonViewActivity
import com.anythink.debug.bean.DebuggerShareBean
import com.anythink.debug.fragment.IntegrateStatusFragment
import com.anythink.debug.fragment.base.BaseFragment

/**
 * The mediated-check pages, one fragment at a time in the content container.
 */
class IntegrateStatusActivity : BaseCommonViewActivity() {

    override fun getLayoutId(): Int {
        return R.layout.anythink_debug_ac_basic
    }

    override fun initData() {
        super.initData()
        setBarTitle(getString(R.string.anythink_debug_network_integrate_check))
        // The pages opened from this one go on the back stack, so Back walks back to it.
        fragmentManager.beginTransaction()
            .replace(R.id.anythink_debug_ac_content_container, IntegrateStatusFragment())
            .commitAllowingStateLoss()
    }

    override fun isSupportShare(): Boolean {
        return true
    }

    override fun getShareData(): DebuggerShareBean? {
        // Returns null when the container holds no fragment or holds one that is not a
        // BaseFragment, so there is nothing to share.
        return (fragmentManager.findFragmentById(R.id.anythink_debug_ac_content_container) as? BaseFragment)?.getShareData()
    }
}
