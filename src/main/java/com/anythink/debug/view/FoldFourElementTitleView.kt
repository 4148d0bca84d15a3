/*
 * Foldable title with four elements. After the base class inflates the layout, initView copies the
 * title, two bottom texts and an icon from the bean. The click wrapper rotates the right icon
 * between 0 and -90 degrees, then forwards the click.
 */
package com.anythink.debug.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.anythink.debug.R
import com.anythink.debug.util.animateRotation
import com.anythink.debug.view.bean.FourElementTitleViewBean

/**
 * 可折叠的四元素标题
 * */
internal class FoldFourElementTitleView@JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseFoldTitleView<FourElementTitleViewBean>(context, attrs, defStyleAttr) {

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.anythink_debug_tv_item_fold_title_left)?.run {
            text = baseTitleViewBean?.title()
        }
        findViewById<TextView>(R.id.anythink_debug_tv_left_bottom)?.run {
            text = baseTitleViewBean?.leftBottomText()
        }
        findViewById<TextView>(R.id.anythink_debug_tv_middle_bottom)?.run {
            text = baseTitleViewBean?.middleBottomText()
        }
        // A null bean or an icon id of zero or below leaves the layout's own image unchanged.
        val iconResId = baseTitleViewBean?.iconResId() ?: 0
        if (iconResId > 0) {
            findViewById<ImageView>(R.id.anythink_debug_iv_right_middle)?.run {
                setImageResource(iconResId)
            }
        }
    }

    override fun setOnClickListener(b: View.OnClickListener?) {
        super.setOnClickListener(object: OnClickListener{
            override fun onClick(v: View?) {
                findViewById<ImageView>(R.id.anythink_debug_iv_right_middle)?.run {
                    // Only exactly 0 counts as unrotated: 0 animates to -90, and any other angle,
                    // including a partial one mid-animation, animates back to 0.
                    val needRotate = rotation == 0f
                    if (needRotate) {
                        animateRotation(0f, -90f)
                    } else {
                        animateRotation(-90f, 0f)
                    }
                }
                // The rotation runs even when the caller passed a null listener.
                b?.onClick(v)
            }

        })
    }

}
