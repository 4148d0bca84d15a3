/*
 * Binds a format row of the placement list after the base FoldItemView.initData. It shows the
 * placement picked so far, and on tap it offers an AlertDialog of all placement names. The choice
 * is stored back into the shared plcViewData.
 */
package com.anythink.debug.view

import android.app.AlertDialog
import android.content.Context
import android.widget.TextView
import com.anythink.debug.R
import com.anythink.debug.bean.FoldItem

/**
 * A format row of the placement list: the format, and the placement picked among the row's
 * placements (the first by default). A tap on the placement lists the others to pick from.
 */
internal class PlaceListItemView(context: Context) : FoldItemView(context) {

    override val layoutId: Int
        get() = R.layout.anythink_debug_item_place_list

    override fun initData(foldItem: FoldItem) {
        super.initData(foldItem)
        val plcViewData = foldItem.plcViewData ?: return
        // A null list becomes empty, which the click handler treats as nothing to pick.
        val placements = plcViewData.plcListData.orEmpty()
        findViewById<TextView>(R.id.anythink_debug_tv_item_fold_content)?.apply {
            // With no picked placement, the text keeps its layout value.
            plcViewData.plcData?.let { text = it.name }
            setOnClickListener {
                if (placements.isEmpty()) return@setOnClickListener
                AlertDialog.Builder(context)
                    .setItems(placements.map { it.name }.toTypedArray()) { _, which ->
                        plcViewData.plcData = placements[which]
                        text = placements[which].name
                    }.show()
            }
        }
    }
}
