/*
 * Caches one bean together with its ad operate; a call with a different bean instance replaces
 * both.
 */
package com.anythink.debug.bean

/**
 * Gives the ad operate of a bean's format. The same bean gets the same operate, so the state set
 * on it (listener, loaded ad) lasts between calls.
 */
object AdOperateFactory {

    private var loadAdBean: LoadAdBean? = null
    private var adOperate: IAdOperate? = null

    fun createAdOperate(loadAdBean: LoadAdBean?): IAdOperate? {
        // A null bean returns null and leaves the cached pair as it was.
        loadAdBean ?: return null
        // Identity, not equals, decides reuse, so an equal copy of the bean still gets a new
        // operate. A format other than banner, interstitial or rewarded video caches null for that
        // bean.
        if (loadAdBean !== this.loadAdBean) {
            this.loadAdBean = loadAdBean
            adOperate = when (loadAdBean.adFormat) {
                AdFormat.BANNER -> DebugBannerAd(loadAdBean)
                AdFormat.INTERSTITIAL -> DebugInterstitialAd(loadAdBean)
                AdFormat.REWARD_VIDEO -> DebugRewardVideoAd(loadAdBean)
                else -> null
            }
        }
        return adOperate
    }
}
