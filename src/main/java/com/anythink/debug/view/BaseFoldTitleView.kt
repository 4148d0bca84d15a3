/*
 * Base for foldable title headers: setTitleViewBean stores a bean, and initView inflates the
 * bean's layout into this FrameLayout. The bean must be set before initView, or nothing is
 * inflated. Subclasses then fill the inflated children from the same bean.
 */
package com.anythink.debug.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.anythink.debug.util.DebugLog
import com.anythink.debug.view.bean.BaseTitleViewBean
import com.anythink.debug.view.interfaces.IBaseTitleView

/**
 * 可折叠标题头部的基类
 * */
internal abstract class BaseFoldTitleView<VB : BaseTitleViewBean> @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IBaseTitleView<VB> {

    protected var baseTitleViewBean: VB? = null

    override fun initView() {
        DebugLog.d(DebugLog.ONLINE_TAG, "BaseFoldTitleView.initView() >>> $baseTitleViewBean")
        baseTitleViewBean?.run {
            val layoutResId = layoutResId()
            // A layout id of zero or below skips inflation and leaves the container empty.
            if (layoutResId > 0) {
                LayoutInflater.from(context).inflate(layoutResId, this@BaseFoldTitleView, true)
            }
        }
    }

    override fun setTitleViewBean(titleViewBean: VB) {
        this.baseTitleViewBean = titleViewBean
    }
}
