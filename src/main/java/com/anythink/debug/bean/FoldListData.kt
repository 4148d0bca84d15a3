package com.anythink.debug.bean

import org.json.JSONObject

/**
 * Flattens all groups into one object. JSONObject.put replaces, so with a duplicate key the later
 * item wins.
 */
fun List<FoldListData>.toJSONObject(): JSONObject{
    val obj = JSONObject()
    forEach { foldListData ->
        foldListData.foldItems.forEach {
            obj.put(it.title, it.value)
        }
    }
    return obj
}

/**
 * Same flattening, with the result serialized to a string.
 */
fun List<FoldListData>.toDebuggerShareBean(): DebuggerShareBean{
    val obj = JSONObject()
    forEach { foldListData ->
        foldListData.foldItems.forEach {
            obj.put(it.title, it.value)
        }
    }
    return DebuggerShareBean(obj.toString())
}

/**
 * One section of a fold list: a title row drawn by titleType, then its items.
 */
data class FoldListData(
    val sectionTitle: String,
    val foldItems: List<FoldItem>,
    val titleType: FoldTitleType = FoldTitleType.DEFAULT,
    val titleExtraInfo: FoldTitleExtraInfo? = null
)

enum class FoldTitleType {
    DEFAULT, THREE_ELEMENT, FOUR_ELEMENT
}

/**
 * The extra texts of a section title: debugName and debugTitle for the three-element title (right
 * top and right bottom), the switch text, price text and price icon for the four-element title.
 */
data class FoldTitleExtraInfo(
    val debugName: String = "",
    val debugTitle: String = "",
    val debugSwitchText: String = "",
    val priceText: String = "",
    val priceIconResId: Int? = null
)
