/*
 * Fills a title row that has one left label and two stacked right labels, using the
 * ThreeElementTitleViewBean that the base class holds as baseTitleViewBean. The base initView runs
 * first, then each label gets its text, with missing values shown as an empty string.
 */
package com.anythink.debug.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.anythink.debug.R
import com.anythink.debug.view.bean.ThreeElementTitleViewBean
import kotlin.jvm.JvmOverloads

internal class FoldThreeElementTitleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseFoldTitleView<ThreeElementTitleViewBean>(context, attrs, defStyleAttr) {

    override fun initView() {
        super.initView()
        val leftTV = findViewById<TextView>(R.id.anythink_debug_tv_item_fold_title_left)
        // A missing bean or left text sets an empty string, and this label is never hidden.
        leftTV?.text = baseTitleViewBean?.leftText?: ""

        val rightTopTV = findViewById<TextView>(R.id.anythink_debug_tv_item_fold_title_right_top)
        val rightBottomTV = findViewById<TextView>(R.id.anythink_debug_tv_item_fold_title_right_bottom)
        rightTopTV?.apply {
            val rightTopText = baseTitleViewBean?.rightTopText
            text = rightTopText ?: ""
            // GONE removes the label from layout, so with only top text set the bottom line takes
            // no space.
            visibility = if(rightTopText.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        rightBottomTV?.apply {
            val rightBottomText = baseTitleViewBean?.rightBottomText
            text = rightBottomText ?: ""
            visibility = if(rightBottomText.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

    }

}
