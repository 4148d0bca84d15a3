/*
 * Forwards each ad call to an operate that the factory builds from the current load bean, and
 * computes screen-based pixel sizes for the splash, native and banner formats. setLoadAdBean
 * should be called before loading or showing so the factory gets a real bean. When the factory
 * returns null, every call does nothing and the boolean queries report false.
 */
package com.anythink.debug.bean

import android.content.Context
import android.content.res.Configuration
import com.anythink.core.api.ATAdSourceStatusListener
import com.anythink.debug.util.dpToPxInt
import com.anythink.debug.util.getSdkContext

class DebugAdProxy(private val adOperateFactory: AdOperateFactory) : IAdOperate {

    companion object {

        /**
         * 获取广告的大小信息
         *
         * @param adFormat AdFormat对象
         *
         * @return 广告的大小信息，Map结构；不支持的广告格式返回null
         */
        fun getSizeParams(adFormat: AdFormat): MutableMap<String, Any>? {
            var width = 0
            var height = 0
            val context: Context = getSdkContext()

            when (adFormat) {
                AdFormat.SPLASH -> {
                    val configuration = context.resources.configuration
                    val displayMetrics = context.resources.displayMetrics
                    if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        // In landscape the width shrinks to 85% and the height is kept; for
                        // example 2000x1000 gives 1700x1000, with toInt dropping any fraction.
                        width = (displayMetrics.widthPixels * 0.85).toInt()
                        height = displayMetrics.heightPixels
                    } else {
                        width = displayMetrics.widthPixels
                        // In portrait the height shrinks to 85% instead; for example 1080x2400
                        // gives 1080x2040.
                        height = (displayMetrics.heightPixels * 0.85).toInt()
                    }
                }
                AdFormat.NATIVE -> {
                    width = context.resources.displayMetrics.widthPixels
                    // The height is three quarters of the width using integer division; for
                    // example a width of 1080 gives 810.
                    height = width * 3 / 4
                }
                AdFormat.BANNER -> {
                    width = context.resources.displayMetrics.widthPixels
                    // Removes a 12dp inset from each side of the screen width, while the height is
                    // a fixed 60dp converted to pixels.
                    val adaptWidth = 12.dpToPxInt() * 2
                    width -= adaptWidth
                    height = 60.dpToPxInt()
                }
                else -> return null
            }

            // Only splash, native and banner reach this point; the widths and heights are stored
            // as Int pixel values.
            val sizeParams: MutableMap<String, Any> = HashMap()
            sizeParams["key_width"] = width
            sizeParams["key_height"] = height
            return sizeParams
        }
    }

    private var loadAdBean: LoadAdBean? = null

    /**
     * The factory is called on every access, not once. Before setLoadAdBean it receives null.
     * State set through showAd or setAdListener lasts only if the factory returns the same operate
     * for the same bean.
     */
    private val adOperate get() = adOperateFactory.createAdOperate(loadAdBean)

    override fun release() {
        adOperate?.release()
    }

    override fun showAd(context: Context) {
        adOperate?.showAd(context)
    }

    override fun isSourceReady(adSourceId: String): Boolean {
        // A null operate counts as not ready, so callers always get a plain Boolean.
        return adOperate?.isSourceReady(adSourceId) ?: false
    }

    override fun setAdSourceStatusListener(adSourceStatusListener: ATAdSourceStatusListener) {
        adOperate?.setAdSourceStatusListener(adSourceStatusListener)
    }

    override fun setAdListener(adListener: IAdListener) {
        adOperate?.setAdListener(adListener)
    }

    fun setLoadAdBean(loadAdBean: LoadAdBean) {
        this.loadAdBean = loadAdBean
    }

    override fun isSourceLoaded(adSourceId: String): Boolean {
        return adOperate?.isSourceLoaded(adSourceId) ?: false
    }

    override fun isReady(): Boolean {
        return adOperate?.isReady() ?: false
    }

    override fun loadAd() {
        adOperate?.loadAd()
    }
}
