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
            obj.put(it.key, it.value)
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
            obj.put(it.key, it.value)
        }
    }
    return DebuggerShareBean(obj.toString())
}
