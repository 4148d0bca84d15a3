/*
 * PopupWindow that inflates the given layout as its content, sizes itself to wrap content by
 * default, takes focus and dismisses on outside touches, and starts with no background.
 */
package com.anythink.debug.dialog

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

class DebugPopupWindow(
    context: Context,
    layoutResId: Int,
    width: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
    height: Int = ViewGroup.LayoutParams.WRAP_CONTENT
) :
    PopupWindow(context) {

    init {
        // With a null root, the layout's own root size is ignored; the window size comes from
        // width and height below.
        val view = LayoutInflater.from(context).inflate(layoutResId, null)
        contentView = view
        this.width = width
        this.height = height
        isFocusable = true
        isOutsideTouchable = true
        update()

        // 默认不设置背景
        setBackgroundDrawable(null)
    }

    // 设置 PopupWindow 的背景
    fun setPopupBackground(drawable: Drawable?) {
        setBackgroundDrawable(drawable)
    }

    fun showAnchored(anchorView: View, xOff: Int = 0, yOff: Int = 0) {
        // Shows below the anchor, shifted by the offsets in pixels.
        showAsDropDown(anchorView, xOff, yOff)
    }
}
