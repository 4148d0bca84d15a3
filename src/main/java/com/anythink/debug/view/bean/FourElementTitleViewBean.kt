/*
 * Holds the four optional parts of a fold title (the title, two bottom texts and an icon resource
 * id) and names the four-element layout that shows them.
 */
package com.anythink.debug.view.bean

import com.anythink.debug.R

/**
 * A title with two texts below it and an icon on the right.
 */
class FourElementTitleViewBean(
    private val title: CharSequence?,
    private val leftBottomText: CharSequence?,
    private val middleBottomText: CharSequence?,
    private val iconResId: Int?
) : BaseTitleViewBean() {

    fun title(): CharSequence? = title

    fun leftBottomText(): CharSequence? = leftBottomText

    fun middleBottomText(): CharSequence? = middleBottomText

    fun iconResId(): Int? = iconResId

    override fun layoutResId(): Int = R.layout.anythink_debug_item_fold_title_four_elements
}
