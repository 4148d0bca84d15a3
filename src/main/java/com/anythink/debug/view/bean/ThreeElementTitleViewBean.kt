/*
 * Holds the three optional texts of a fold title and names the three-element layout that shows
 * them.
 */
package com.anythink.debug.view.bean

import com.anythink.debug.R

/**
 * A title on the left with two lines on the right.
 */
class ThreeElementTitleViewBean(
    val leftText: String?,
    val rightTopText: String?,
    val rightBottomText: String?
) : BaseTitleViewBean() {

    override fun layoutResId(): Int = R.layout.anythink_debug_item_fold_title_three_elements
}
