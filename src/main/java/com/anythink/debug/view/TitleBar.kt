/*
 * A FrameLayout that inflates the common title layout into itself and keeps references to its
 * back, title and share views. Pages set the title text and the two click listeners, and call
 * setShareSupport(true) to reveal share.
 */
package com.anythink.debug.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.anythink.debug.R

/**
 * The page title bar: back on the left, the title, share on the right (hidden unless supported).
 */
class TitleBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * These are nullable because findViewById gives null when the layout lacks the id; each setter
     * then does nothing.
     */
    private val backView: View?
    private val titleView: TextView?
    private val shareView: View?

    init {
        LayoutInflater.from(context).inflate(R.layout.anythink_debug_include_common_title, this, true)
        backView = findViewById(R.id.anythink_debug_iv_back)
        titleView = findViewById(R.id.anythink_debug_tv_title)
        shareView = findViewById(R.id.anythink_debug_iv_share)
        // Share starts GONE rather than INVISIBLE, so it takes no space until a page turns it on.
        setShareSupport(false)
    }

    fun setTitle(title: String) {
        titleView?.text = title
    }

    fun setShareSupport(support: Boolean) {
        shareView?.visibility = if (support) View.VISIBLE else View.GONE
    }

    fun setOnBackListener(listener: (View) -> Unit) {
        backView?.setOnClickListener(listener)
    }

    fun setOnShareListener(listener: (View) -> Unit) {
        shareView?.setOnClickListener(listener)
    }
}
