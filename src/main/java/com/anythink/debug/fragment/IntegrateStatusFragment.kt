package com.anythink.debug.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.anythink.debug.R
import com.anythink.debug.bean.MediatedInfo
import com.anythink.debug.contract.integratecheck.IntegrateCheckHelper
import com.anythink.debug.fragment.base.BaseIntegrateStatusFragment
import com.anythink.debug.fragment.ump.UmpMainFragment
import com.anythink.debug.ump.DebugUmpSdkManager
import com.anythink.debug.util.getSdkString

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
        val networks = IntegrateCheckHelper().checkNetworkIntegration2() ?: mutableListOf()
        val rows = ArrayList<View>()
        listOf(
            MediatedInfo.MediatedStatus.SUCCEED to R.string.anythink_debug_integrate_succeed_networks,
            MediatedInfo.MediatedStatus.FAILED to R.string.anythink_debug_integrate_failed_networks,
            MediatedInfo.MediatedStatus.UNMEDIATED to R.string.anythink_debug_un_integrate_networks
        ).forEach { (status, titleResId) ->
            rows.add(titleRow(getSdkString(titleResId)))
            networks.filter { it.mediatedStatus == status }.forEach { rows.add(networkRow(it)) }
        }
        rows.add(titleRow(getSdkString(R.string.anythink_debug_ump_sdk)))
        rows.add(umpRow())
        listView?.adapter = object : BaseAdapter() {
            override fun getCount(): Int = rows.size

            override fun getItem(position: Int): Any = rows[position]

            override fun getItemId(position: Int): Long = position.toLong()

            override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View = rows[position]
        }
    }

    private fun inflate(layoutResId: Int): View = LayoutInflater.from(activity).inflate(layoutResId, listView, false)

    private fun titleRow(title: String): View = inflate(R.layout.anythink_debug_item_fold_title).apply {
        findViewById<TextView>(R.id.anythink_debug_tv_title)?.text = title
    }

    private fun networkRow(networkStatus: MediatedInfo.NetworkStatus): View = inflate(R.layout.anythink_debug_item_integrate_check).apply {
        if (networkStatus.networkIconDrawableId > 0) {
            findViewById<ImageView>(R.id.anythink_debug_network_icon)?.setImageResource(networkStatus.networkIconDrawableId)
        }
        findViewById<TextView>(R.id.anythink_debug_network_name)?.text = networkStatus.networkName
        findViewById<TextView>(R.id.anythink_debug_sdk_version)?.text =
            networkStatus.networkVersion?.let { getSdkString(R.string.anythink_debug_sdk_version, it) } ?: ""
        findViewById<TextView>(R.id.anythink_debug_network_adapter_version)?.text =
            networkStatus.adapterVersion?.let { getSdkString(R.string.anythink_debug_adapter_version, it) } ?: ""
        // A failed network shows why; the others show the advice for the network, if any.
        findViewById<TextView>(R.id.anythink_debug_network_mediated_msg)?.text =
            if (networkStatus.mediatedStatus == MediatedInfo.MediatedStatus.FAILED) networkStatus.errorMsg
            else networkStatus.suggestThirdPartyAdapterVersion
        setOnClickListener {
            showFragment(NetworkDebuggerInfoFragment.create().apply { setRequestParam(networkStatus) })
        }
    }

    private fun umpRow(): View = inflate(R.layout.anythink_debug_item_left_title_right_icon).apply {
        findViewById<TextView>(R.id.anythink_debug_tv_item_fold_title)?.text = getSdkString(R.string.anythink_debug_ump_sdk_integrate_status)
        findViewById<TextView>(R.id.anythink_debug_tv_item_fold_content)?.text =
            getSdkString(if (DebugUmpSdkManager.isMediated()) R.string.anythink_debug_yes else R.string.anythink_debug_no)
        setOnClickListener { showFragment(UmpMainFragment.create()) }
    }
}
