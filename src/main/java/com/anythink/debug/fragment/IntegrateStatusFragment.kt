/*
 * Builds the integrate-status list from one network integration check, with one section per
 * mediation status, and adds a last section with a single row saying whether a consent SDK is
 * integrated. Network rows carry their network status and open that network's page. Every other
 * row opens the UMP page. Each page is shown with BaseFragment.showFragment, so Back returns to
 * this list.
 */
package com.anythink.debug.fragment

import android.view.View
import android.widget.ListView
import com.anythink.debug.R
import com.anythink.debug.adapter.FoldListViewAdapter
import com.anythink.debug.bean.FoldItem
import com.anythink.debug.bean.FoldItemType
import com.anythink.debug.bean.FoldListData
import com.anythink.debug.bean.MediatedInfo
import com.anythink.debug.contract.integratecheck.IntegrateCheckHelper
import com.anythink.debug.fragment.base.BaseIntegrateStatusFragment
import com.anythink.debug.fragment.ump.UmpMainFragment
import com.anythink.debug.ump.DebugUmpSdkManager
import com.anythink.debug.util.getSdkString
import com.anythink.debug.view.listener.FoldItemViewClickListener

/**
 * The integrate-status list: the networks integrated, failed and not integrated, each row opening
 * its network page, then the UMP SDK row opening the UMP page.
 */
class IntegrateStatusFragment : BaseIntegrateStatusFragment() {

    private var listView: ListView? = null

    override fun getLayoutId(): Int = R.layout.anythink_debug_fg_main_integrate_status

    override fun bindViews() {
        listView = view?.findViewById(R.id.anythink_debug_list_view)
    }

    override fun initPresenter() {
        // When the check returns null, the three sections are still built, each with no rows.
        val networks = IntegrateCheckHelper().checkNetworkIntegration() ?: mutableListOf()
        // Each pair becomes one section of the networks with that status, in the order succeed,
        // failed, unmediated. A network whose status is none of the three appears in no section.
        // For example, two succeeded networks and one failed network give sections of 2, 1 and 0
        // rows.
        val sections = listOf(
            MediatedInfo.MediatedStatus.SUCCEED to R.string.anythink_debug_integrate_succeed_networks,
            MediatedInfo.MediatedStatus.FAILED to R.string.anythink_debug_integrate_failed_networks,
            MediatedInfo.MediatedStatus.UNMEDIATED to R.string.anythink_debug_un_integrate_networks
        ).map { (status, titleResId) ->
            FoldListData(getSdkString(titleResId), networks.filter { it.mediatedStatus == status }.map {
                FoldItem(itemType = FoldItemType.NETWORK_STATUS, networkStatus = it)
            })
        }
        // The value is yes when DebugUmpSdkManager.isMediated finds a stored CMP id, and no
        // otherwise.
        val umpItem = FoldItem(
            getSdkString(R.string.anythink_debug_ump_sdk_integrate_status),
            getSdkString(if (DebugUmpSdkManager.isMediated()) R.string.anythink_debug_yes else R.string.anythink_debug_no),
            FoldItemType.LEFT_TITLE_RIGHT_ICON
        )
        val umpSection = FoldListData(getSdkString(R.string.anythink_debug_ump_sdk), listOf(umpItem))
        // The UMP section always comes last, after the three network sections.
        FoldListViewAdapter(activity, listView, sections + umpSection).setOnFoldItemClickListener(object : FoldItemViewClickListener {
            override fun onItemClick(view: View?, item: FoldItem?) {
                // Only network rows carry a network status, so the UMP row and any row without a
                // status open the UMP page. A network row gets a new page with that status set as
                // its request param before the page is shown.
                val networkStatus = item?.networkStatus
                showFragment(
                    if (networkStatus == null) UmpMainFragment.create()
                    else NetworkDebuggerInfoFragment.create().apply { setRequestParam(networkStatus) }
                )
            }
        })
    }
}
