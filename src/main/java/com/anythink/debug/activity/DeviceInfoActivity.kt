/*
 * Shows one of two debugger pages in a single activity. The page type read from the launching
 * intent picks either the basic-info fragment or the SDK-setting fragment, and the same type picks
 * the bar title. The chosen fragment is kept so that share requests can be forwarded to it.
 */
package com.anythink.debug.activity

import com.anythink.debug.R
import com.anythink.debug.activity.base.BaseCommonViewActivity
import com.anythink.debug.bean.DebuggerShareBean
import com.anythink.debug.fragment.BasicInfoFragment
import com.anythink.debug.fragment.SdkSettingFragment
import com.anythink.debug.fragment.base.BaseFragment

class DeviceInfoActivity : BaseCommonViewActivity() {

    companion object {

        const val BASIC_INFO_PAGE_TYPE = 1
        const val SDK_SETTING_PAGE_TYPE = 2

        const val DEFAULT_PAGE_TYPE = BASIC_INFO_PAGE_TYPE

        const val PAGE_TYPE_KEY = "page_type_key"

    }

    private var curFragment: BaseFragment? = null

    override fun getLayoutId(): Int {
        return R.layout.anythink_debug_ac_basic
    }

    override fun initData() {
        super.initData()
        // A missing intent or extra falls back to the basic-info page; any other value, such as 2
        // or 7, leads to the SDK-setting page.
        val pageType = intent?.getIntExtra(PAGE_TYPE_KEY, DEFAULT_PAGE_TYPE) ?: DEFAULT_PAGE_TYPE
        val targetFragment = if (pageType == BASIC_INFO_PAGE_TYPE) {
            BasicInfoFragment.create()
        } else {
            SdkSettingFragment()
        }
        curFragment = targetFragment
        // commitAllowingStateLoss lets the replace go through even if the state has already been
        // saved.
        fragmentManager?.beginTransaction()?.replace(R.id.anythink_debug_ac_content_container, targetFragment)?.commitAllowingStateLoss()

        val barTitle = getString(if (pageType == BASIC_INFO_PAGE_TYPE) R.string.anythink_debug_basic_info else R.string.anythink_debug_sdk_setting)
        setBarTitle(barTitle)
    }

    override fun isSupportShare(): Boolean {
        return true
    }

    /**
     * Null until initData has set a fragment.
     */
    override fun getShareData(): DebuggerShareBean? {
        return curFragment?.getShareData()
    }
}
