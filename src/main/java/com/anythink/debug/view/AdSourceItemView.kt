/*
 * Binds one ad-source row of a fold list. The base FoldItemView.initData handles the shared parts
 * of the FoldItem first. This view then fills the title, subtitle, content and bottom-left texts
 * of its own layout from the item's adSourceData.
 */
package com.anythink.debug.view

import android.content.Context
import android.widget.TextView
import com.anythink.debug.R
import com.anythink.debug.bean.AdLoadStatus
import com.anythink.debug.bean.FoldItem
import com.anythink.debug.util.getSdkString

/**
 * An ad-source row of the place page: its name, network (with the network's tip), price and load
 * status.
 */
internal class AdSourceItemView(context: Context) : FoldItemView(context) {

    override val layoutId: Int
        get() = R.layout.anythink_debug_item_ad_source_info

    override fun initData(foldItem: FoldItem) {
        super.initData(foldItem)
        // Without adSourceData the row keeps only what the base class set.
        val adSource = foldItem.adSourceData ?: return
        findViewById<TextView>(R.id.anythink_debug_tv_item_fold_title)?.text = adSource.name
        // Empty parts are filtered out before joining, so a blank description gives just the
        // network name, and two blanks give an empty text.
        findViewById<TextView>(R.id.anythink_debug_tv_item_fold_sub_title)?.text =
            listOf(adSource.networkName, adSource.networkDesc).filter { it.isNotEmpty() }.joinToString("\n")
        findViewById<TextView>(R.id.anythink_debug_tv_item_fold_content)?.text = adSource.price.toString()
        // Only LOAD_SUCCEED and IMPRESSED get a label; every other status writes an empty string.
        findViewById<TextView>(R.id.anythink_debug_tv_left_bottom)?.text = when (adSource.loadStatus) {
            AdLoadStatus.LOAD_SUCCEED -> getSdkString(R.string.anythink_debug_debugger_load_ad_succeed)
            AdLoadStatus.IMPRESSED -> getSdkString(R.string.anythink_debug_debugger_ad_impressed)
            else -> ""
        }
    }
}
