/*
 * The contract of a title view typed by its bean: initView sets the view up, and setTitleViewBean
 * fills it.
 */
package com.anythink.debug.view.interfaces

import com.anythink.debug.view.bean.BaseTitleViewBean

/**
 * A section title view built from its bean.
 */
interface IBaseTitleView<VB : BaseTitleViewBean> {

    fun initView()

    fun setTitleViewBean(titleViewBean: VB)
}
