/*
 * Binds one network row of the integrate-status list from the FoldItem's networkStatus, after the
 * base FoldItemView.initData has run. It fills an icon, a name, two version lines and one message
 * line in its own layout.
 */
package com.anythink.debug.view

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.anythink.debug.R
import com.anythink.debug.bean.FoldItem
import com.anythink.debug.bean.MediatedInfo
import com.anythink.debug.util.getSdkString

/**
 * A network row of the integrate-status list: its icon, name, SDK and adapter versions, then why it
 * failed or the advice for it.
 */
internal class NetworkStatusItemView(context: Context) : FoldItemView(context) {

    override val layoutId: Int
        get() = R.layout.anythink_debug_item_integrate_check

    override fun initData(foldItem: FoldItem) {
        super.initData(foldItem)
        val networkStatus = foldItem.networkStatus ?: return
        // Only a positive drawable id is applied; zero or less leaves the ImageView as the layout
        // made it.
        if (networkStatus.networkIconDrawableId > 0) {
            findViewById<ImageView>(R.id.anythink_debug_network_icon)?.setImageResource(networkStatus.networkIconDrawableId)
        }
        findViewById<TextView>(R.id.anythink_debug_network_name)?.text = networkStatus.networkName
        // A null version gives an empty line instead of the formatted label; a version such as
        // "1.2.3" is filled into the sdk-version string.
        findViewById<TextView>(R.id.anythink_debug_sdk_version)?.text =
            networkStatus.networkVersion?.let { getSdkString(R.string.anythink_debug_sdk_version, it) } ?: ""
        findViewById<TextView>(R.id.anythink_debug_network_adapter_version)?.text =
            networkStatus.adapterVersion?.let { getSdkString(R.string.anythink_debug_adapter_version, it) } ?: ""
        // The one message line carries the error message for a FAILED network and the suggested
        // adapter version for every other status.
        findViewById<TextView>(R.id.anythink_debug_network_mediated_msg)?.text =
            if (networkStatus.mediatedStatus == MediatedInfo.MediatedStatus.FAILED) networkStatus.errorMsg
            else networkStatus.suggestThirdPartyAdapterVersion
    }
}
