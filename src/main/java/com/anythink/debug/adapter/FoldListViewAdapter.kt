/*
 * Builds every row view of a collapsible list once, in the constructor, and hands those same view
 * objects out from getView instead of recycling them. Each section becomes a title view plus its
 * item rows, with divider views between items. A title click flips that section's folded flag and
 * recomputes the row list from all sections. Item views are also collected so that one click
 * listener can be set on all of them.
 */
package com.anythink.debug.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.anythink.debug.R
import com.anythink.debug.bean.FoldItem
import com.anythink.debug.bean.FoldItemType
import com.anythink.debug.bean.FoldListData
import com.anythink.debug.bean.FoldTitleType
import com.anythink.debug.view.AdSourceItemView
import com.anythink.debug.view.FoldDividerView
import com.anythink.debug.view.FoldFourElementTitleView
import com.anythink.debug.view.FoldItemView
import com.anythink.debug.view.FoldThreeElementTitleView
import com.anythink.debug.view.NetworkStatusItemView
import com.anythink.debug.view.PlaceListItemView
import com.anythink.debug.view.bean.FourElementTitleViewBean
import com.anythink.debug.view.bean.ThreeElementTitleViewBean
import com.anythink.debug.view.listener.FoldItemViewClickListener

/**
 * Shows each section as its title followed by its items, with a divider between items. A click on
 * a title folds or unfolds its items. The adapter sets itself on the list it is given.
 */
class FoldListViewAdapter(
    private val context: Context,
    listView: ListView?,
    foldListDataList: List<FoldListData>
) : BaseAdapter() {

    private class Section(val titleView: View, val itemRows: List<View>, var folded: Boolean = false)

    /**
     * Must be declared before sections: Kotlin runs property initializers in declaration order,
     * and buildSection adds to this list while sections is being built.
     */
    private val itemViews = ArrayList<FoldItemView>()
    private val sections = foldListDataList.map { buildSection(it) }
    /**
     * Computed after sections exist; every section starts unfolded, so at first every title and
     * item is a row.
     */
    private var rows: List<View> = visibleRows()

    init {
        listView?.divider = null
        listView?.adapter = this
    }

    fun setOnFoldItemClickListener(listener: FoldItemViewClickListener) {
        // Reaches every item view, since all of them are built in the constructor; title views
        // keep their own fold listener.
        itemViews.forEach { it.setClickListener(listener) }
    }

    override fun getCount(): Int = rows.size

    override fun getItem(position: Int): Any = rows[position]

    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * convertView is ignored because each position maps to its own prebuilt view, and reusing one
     * view for another position would move it between rows.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View = rows[position]

    /**
     * For example, a section with three items gives six rows when unfolded (title, item, divider,
     * item, divider, item) and one row when folded.
     */
    private fun visibleRows(): List<View> = sections.flatMap {
        if (it.folded) listOf(it.titleView) else listOf(it.titleView) + it.itemRows
    }

    private fun buildSection(data: FoldListData): Section {
        val itemRows = ArrayList<View>()
        data.foldItems.forEachIndexed { index, item ->
            if (index > 0) {
                itemRows.add(FoldDividerView(context))
            }
            val itemView = createItemView(item)
            itemView.initData(item)
            itemViews.add(itemView)
            itemRows.add(itemView)
        }
        val section = Section(createTitleView(data), itemRows)
        // The listener captures this section and flips only its flag, then rebuilds the rows for
        // all sections and tells the list to redraw.
        section.titleView.setOnClickListener {
            section.folded = !section.folded
            rows = visibleRows()
            notifyDataSetChanged()
        }
        return section
    }

    private fun createTitleView(data: FoldListData): View {
        val extra = data.titleExtraInfo
        // THREE_ELEMENT and FOUR_ELEMENT titles take their extra texts from titleExtraInfo, each
        // of which is null when titleExtraInfo is absent; any other type gets a plain inflated
        // title that shows only sectionTitle.
        return when (data.titleType) {
            FoldTitleType.THREE_ELEMENT -> FoldThreeElementTitleView(context).apply {
                setTitleViewBean(ThreeElementTitleViewBean(data.sectionTitle, extra?.debugName, extra?.debugTitle))
                initView()
            }
            FoldTitleType.FOUR_ELEMENT -> FoldFourElementTitleView(context).apply {
                setTitleViewBean(
                    FourElementTitleViewBean(data.sectionTitle, extra?.debugSwitchText, extra?.priceText, extra?.priceIconResId)
                )
                initView()
            }
            else -> LayoutInflater.from(context).inflate(R.layout.anythink_debug_item_fold_title, null).apply {
                findViewById<TextView>(R.id.anythink_debug_tv_title)?.text = data.sectionTitle
            }
        }
    }

    private fun createItemView(item: FoldItem): FoldItemView {
        // The first four types return their own view classes straight out of the when. Only
        // BASIC_INFO_SUB and the remaining types pick a layout for the generic row below; for
        // example, DEBUGGER_INFO, PLACE_GROUP_INFO and LEFT_TITLE_RIGHT_ICON all use the
        // left-title right-icon layout.
        val layout = when (item.itemType) {
            FoldItemType.BASIC_INFO -> return FoldItemView(context)
            FoldItemType.PLACE_LIST_INFO -> return PlaceListItemView(context)
            FoldItemType.AD_SOURCE_INFO -> return AdSourceItemView(context)
            FoldItemType.NETWORK_STATUS -> return NetworkStatusItemView(context)
            FoldItemType.BASIC_INFO_SUB -> R.layout.anythink_debug_item_basic_info_sub
            else -> R.layout.anythink_debug_item_left_title_right_icon
        }
        return object : FoldItemView(context) {
            override val layoutId: Int
                get() = layout

            override fun initData(foldItem: FoldItem) {
                super.initData(foldItem)
                // A row that opens a page shows the text of its view data, e.g. a red count.
                foldItem.viewData?.content?.takeIf { it.isNotEmpty() }?.let {
                    findViewById<TextView>(R.id.anythink_debug_tv_item_fold_content)?.text = it
                }
                findViewById<ImageView>(R.id.anythink_debug_iv_arrow)?.run {
                    // An icon id of 0 keeps the arrow image from the layout; rightIconVisibility
                    // still applies, and it is VISIBLE when viewData is null.
                    val iconResId = foldItem.viewData?.trailingIconResId ?: 0
                    if (iconResId != 0) {
                        setImageResource(iconResId)
                    }
                    visibility = foldItem.viewData?.rightIconVisibility ?: View.VISIBLE
                }
            }
        }
    }
}
