/*
 * Base for ad operations that holds one optional listener, which setAdListener and
 * assignAdListener both overwrite and getAdListener reads; release does nothing unless a subclass
 * overrides it.
 */
package com.anythink.debug.bean

abstract class BaseAdOperate: IAdOperate {
    override fun release() {}
    @JvmField
    protected var adListener: IAdListener? = null

    /**
     * 获取广告监听者对象
     *
     * @return 广告监听者对象
     */
    protected fun getAdListener(): IAdListener? {
        return adListener
    }

    override fun setAdListener(adListener: IAdListener) {
        this.adListener = adListener
    }

    /**
     * 赋值广告监听者对象
     *
     * @param listener 广告监听者对象
     */
    protected fun assignAdListener(listener: IAdListener?) {
        adListener = listener
    }
}
