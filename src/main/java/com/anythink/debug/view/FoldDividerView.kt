/*
 * Plain View used as a divider: it fills with the given colour resource and sets match-parent
 * width with the given pixel height, 1dp by default.
 */
package com.anythink.debug.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.anythink.debug.R
import com.anythink.debug.util.dpToPx

/**
 * 折叠分割线
 * */
internal class FoldDividerView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0,
    height: Int = 1f.dpToPx(), bgColorResId: Int = R.color.anythink_debug_369E9E9E
) : View(context, attributeSet, defStyleAttr) {
    init {
        setBackgroundColor(context.resources.getColor(bgColorResId))
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            height
        )
        // addView without params keeps these; passing params to addView replaces them.
        layoutParams = params
    }
}
