/*
 * Defines the row data of the fold lists. FoldItem names a row's type and holds only the data that
 * type needs, while FoldItemViewData holds its drawing options. Every field has a default, so a
 * row sets only what it uses.
 */
package com.anythink.debug.bean

import android.view.View

/**
 * One row of a fold list: a title with its value, drawn by itemType, plus the data a row of that
 * type carries.
 */
data class FoldItem(
    val title: String = "",
    val value: String = "",
    val itemType: FoldItemType = FoldItemType.BASIC_INFO,
    val viewData: FoldItemViewData? = null,
    val plcViewData: OnlinePlcInfo.PlcViewData? = null,
    val adSourceData: OnlinePlcInfo.AdSourceData? = null,
    val networkStatus: MediatedInfo.NetworkStatus? = null,
    val networkDebuggerInfo: MediatedInfo.NetworkDebuggerInfo? = null,
    val cmpBean: UmpData.CMPBean? = null
)

/**
 * FoldListViewAdapter gives BASIC_INFO, PLACE_LIST_INFO, AD_SOURCE_INFO and NETWORK_STATUS their
 * own view classes; the other types share generic layouts.
 */
enum class FoldItemType {
    BASIC_INFO,
    BASIC_INFO_SUB,
    DEBUGGER_INFO,
    PLACE_GROUP_INFO,
    PLACE_LIST_INFO,
    AD_SOURCE_INFO,
    LEFT_TITLE_RIGHT_ICON,
    NETWORK_STATUS
}

/**
 * How a row is drawn. Colours are colour resource ids, 0 meaning the default; trailingIconResId is
 * the right icon, content the row's secondary text.
 */
data class FoldItemViewData(
    val trailingIconResId: Int = 0,
    val content: String = "",
    val contentColor: Int = 0,
    val titleColor: Int = 0,
    val visibility: Int = View.VISIBLE,
    val rightIconVisibility: Int = View.VISIBLE
)
