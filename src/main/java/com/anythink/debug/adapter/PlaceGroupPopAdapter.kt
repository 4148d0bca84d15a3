/*
 * Lists the groups of the group popup, reusing convertView when the list offers one. Each row is
 * marked by its group's isSelected flag, and a tap calls the callback with that group.
 */
package com.anythink.debug.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.anythink.debug.R
import com.anythink.debug.bean.DebugPopWindowData

/**
 * The groups of the group popup, the selected one marked; a tap passes the group to the callback.
 */
class PlaceGroupPopAdapter(
    private val context: Context,
    private val placeGroupDataList: List<DebugPopWindowData.PlaceGroupData>,
    private val clickCallback: (DebugPopWindowData.PlaceGroupData) -> Unit
) : BaseAdapter() {

    override fun getCount(): Int = placeGroupDataList.size

    override fun getItem(position: Int): Any = placeGroupDataList[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.anythink_debug_item_dialog_group_info, parent, false)
        val group = placeGroupDataList[position]
        view.findViewById<TextView>(R.id.anythink_debug_tv_group_name)?.text = group.name
        // The mark is read from isSelected on each bind, and the adapter never changes that flag,
        // so the icons change only after the list rebinds.
        view.findViewById<ImageView>(R.id.anythink_debug_iv_choose_status)?.setImageResource(
            if (group.isSelected) R.drawable.anythink_debug_icon_selected else R.drawable.anythink_debug_icon_unselected
        )
        // Set again on every bind so that a recycled row reports the group it currently shows, not
        // the one it showed first.
        view.setOnClickListener { clickCallback(group) }
        return view
    }
}
