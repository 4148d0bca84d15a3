/*
 * Shared helpers for dp/px conversion, resource lookup, strings, version comparison and view
 * visibility. Every helper that calls getSdkContext reads DebugCommonUtil.mContext, so that field
 * must be set before any of them runs, or the !! throws.
 */
package com.anythink.debug.util

import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.View
import com.anythink.core.api.ATSDK

fun Float.dpToPx(): Int {
    // A zero input returns early without touching the context, so it works even before mContext is
    // set.
    if (this == 0f) {
        return 0
    }
    // toInt truncates: 1.5dp at density 2.625 gives 3.9375, which becomes 3.
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, this, getSdkContext().resources.displayMetrics
    ).toInt()
}


fun Float.dpToPxFloat(): Float {
    if (this == 0f) {
        return 0f
    }
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, this, getSdkContext().resources.displayMetrics
    )
}

fun Int.dpToPxInt(): Int {
    if (this == 0) {
        return 0
    }
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), getSdkContext().resources.displayMetrics
    ).toInt()
}

fun Int.pxToDp(): Float {
    return this / getSdkContext().resources.displayMetrics.density
}

/**
 * 获取 Drawable 的资源 ID
 * @param resName Drawable 的资源名称
 * @return Drawable 的资源 ID，获取出错时返回 -1
 */
@SuppressLint("DiscouragedApi")
fun getDrawableResId(resName: String): Int {
    return runCatching {
        // getIdentifier returns 0 for an unknown name, so -1 comes only from an exception.
        getSdkContext().resources.getIdentifier(resName, "drawable", getSdkContext().packageName)
    }.getOrDefault(-1)
}

/**
 * 去除字符串中所有的 "UA_"
 * @return 去除 "UA_" 后的字符串，原字符串为空时返回 ""
 */
fun String?.removeUaPrefix(): String {
    return if (this.isNullOrEmpty()) {
        ""
    } else {
        // Every occurrence is removed, not just a leading one: "UA_A_UA_B" becomes "A_B".
        this.replace("UA_", "")
    }
}

/**
 * 比较两个版本号
 * @param compareVersion 版本号1
 * @param targetVersion 版本号2
 * @return 如果版本号1大于版本号2，返回正数；如果版本号1小于版本号2，返回负数；如果版本号相同或任一为空，返回0
 */
fun compareVersions(compareVersion: String?, targetVersion: String?): Int {
    if (compareVersion.isNullOrEmpty() || targetVersion.isNullOrEmpty()) {
        return 0
    }
    val parts1 = compareVersion.split(".")
    val parts2 = targetVersion.split(".")
    val maxLength = maxOf(parts1.size, parts2.size)

    for (i in 0 until maxLength) {
        // A missing part counts as 0, so "1.2" equals "1.2.0". "1.10" against "1.9" compares 10
        // with 9 and returns 1. A non-numeric part throws NumberFormatException.
        val part1 = parts1.getOrElse(i) { "0" }.toInt()
        val part2 = parts2.getOrElse(i) { "0" }.toInt()
        if (part1 != part2) {
            return part1 - part2
        }
    }
    return 0
}

/**
 * 判断是否是国内版本sdk
 */
fun isCnSdk(): Boolean {
    return ATSDK.isCnSDK()
}

object DebugCommonUtil {
    /** Set to the application context by BaseActivity.onCreate. */
    var mContext: Context? = null
}

internal fun getSdkContext(): Context {
    // Prefers the application context and falls back to the stored context itself.
    val ctx = DebugCommonUtil.mContext!!
    return if (ctx.applicationContext != null) {
        ctx.applicationContext
    } else {
        ctx
    }
}

/**
 * 获取字符串资源，有参数时进行格式化
 */
fun getSdkString(id: Int, vararg objs: Any): String {
    // With no format arguments the plain getString is used, so the string is not run through
    // formatting.
    return if (objs.isEmpty()) {
        getSdkContext().applicationContext.getString(id)
    } else {
        getSdkContext().applicationContext.getString(id, *objs)
    }
}

/**
 * 根据状态设置View的可见性
 */
fun View.setViewGone(isGone: Boolean) {
    visibility = if (isGone) {
        View.GONE
    } else {
        View.VISIBLE
    }
}
