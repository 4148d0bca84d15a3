package com.anythink.debug.activity

import com.anythink.debug.R
import com.anythink.debug.activity.base.BaseCommonViewActivity

/**
 * The mediated-check pages, one fragment at a time in the content container.
 */
class IntegrateStatusActivity : BaseCommonViewActivity() {

    override fun getLayoutId(): Int {
        return R.layout.anythink_debug_ac_basic
    }
}
