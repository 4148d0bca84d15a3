/*
 * The base of the title beans; each subclass names the layout resource that its title view
 * inflates.
 */
package com.anythink.debug.view.bean

/**
 * The data of a section title view; it names the layout the view inflates.
 */
abstract class BaseTitleViewBean {

    abstract fun layoutResId(): Int
}
