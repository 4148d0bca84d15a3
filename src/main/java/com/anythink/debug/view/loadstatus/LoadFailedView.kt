/*
 * A TextView for a page's load error. It starts GONE, and setErrorTip both sets the text and makes
 * it VISIBLE; nothing here hides it again.
 */
package com.anythink.debug.view.loadstatus

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

/**
 * Shows why a page could not load; hidden until a tip is set.
 */
class LoadFailedView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {

    init {
        visibility = View.GONE
    }

    fun setErrorTip(tip: String) {
        text = tip
        visibility = View.VISIBLE
    }
}
