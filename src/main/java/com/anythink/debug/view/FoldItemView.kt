/*
 * Builds a two-column row whose layout is inflated into the view itself at construction. initData
 * then looks up the title and content text views, fills them from a FoldItem with colors and
 * visibility taken from its viewData, and keeps the item. setClickListener passes clicks and long
 * clicks, together with that kept item, to a FoldItemViewClickListener. If a click comes before
 * initData has run, the listener gets null.
 */
package com.anythink.debug.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.anythink.debug.R
import com.anythink.debug.bean.FoldItem
import com.anythink.debug.util.getSdkString
import com.anythink.debug.view.listener.FoldItemViewClickListener
import kotlin.jvm.JvmOverloads

/**
 * 基础的折叠样式组件
 * 左侧为标题，右侧为文本
 */
open class FoldItemView @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyle: Int = 0
) : FrameLayout(context, attributeSet, defStyle), Cloneable {

    /**
     * 基础的数据
     */
    protected var foldItemData: FoldItem? = null

    private var titleView: TextView? = null
    private var contentView: TextView? = null

    /**
     * This is read in the superclass init block, so an override must return a value that does not
     * depend on subclass fields set later.
     */
    protected open val layoutId: Int
        get() = R.layout.anythink_debug_item_fold_view

    init {
        LayoutInflater.from(context).inflate(layoutId, this, true)
    }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    fun getFoldItem(): FoldItem? {
        return foldItemData
    }

    /**
     * 初始化基础布局
     */
    private fun initViews() {
        titleView = findViewById(R.id.anythink_debug_tv_item_fold_title)
        contentView = findViewById(R.id.anythink_debug_tv_item_fold_content)
    }

    /**
     * 初始化布局数据
     */
    open fun initData(foldItem: FoldItem) {
        // Lookups are redone on every bind; if the layout lacks these ids the views stay null and
        // the safe calls below bind nothing.
        initViews()
        titleView?.apply {
            text = foldItem.title
            // A missing viewData or a color of 0 means no override, so getColor falls back to
            // black; any other value is used as a color resource id.
            val titleColor = foldItem.viewData?.titleColor ?: 0
            setTextColor(resources.getColor(if (titleColor != 0) titleColor else android.R.color.black))
        }
        contentView?.apply {
            visibility = foldItem.viewData?.visibility ?: View.VISIBLE
            // Text and color are only set when the view is visible, so a hidden content view keeps
            // its earlier text.
            if (visibility == View.VISIBLE) {
                // An empty value shows the default tip string instead of a blank field.
                text = if (foldItem.value.isEmpty()) getSdkString(R.string.anythink_debug_default_tip) else foldItem.value
                val contentColor = foldItem.viewData?.contentColor ?: 0
                setTextColor(resources.getColor(if (contentColor != 0) contentColor else android.R.color.black))
            }
        }
        this.foldItemData = foldItem
    }

    /**
     * 设置布局的点击事件
     */
    open fun setClickListener(clickListener: FoldItemViewClickListener) {
        setOnClickListener { dispatchClick(clickListener, this, it) }
        setOnLongClickListener { dispatchLongClick(clickListener, this, it) }
    }

    /**
     * 分发点击事件
     */
    private fun dispatchClick(clickListener: FoldItemViewClickListener, itemView: FoldItemView, view: View) {
        clickListener.onItemClick(view, itemView.foldItemData)
    }

    /**
     * 分发长按事件
     */
    private fun dispatchLongClick(clickListener: FoldItemViewClickListener, itemView: FoldItemView, view: View): Boolean {
        // Long clicks report the content text view, not the clicked view, and the listener's
        // return value decides whether the long click is consumed.
        return clickListener.onItemLongClick(itemView.contentView, itemView.foldItemData)
    }
}
