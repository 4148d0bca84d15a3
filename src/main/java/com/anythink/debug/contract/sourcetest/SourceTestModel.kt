/*
 * Supplies per-format load settings for the source test. getPlacementId maps an AdFormat to one of
 * the fixed placement IDs, and getLocalExtra takes the size parameters from DebugAdProxy.
 */
package com.anythink.debug.contract.sourcetest

import com.anythink.debug.bean.AdFormat
import com.anythink.debug.bean.DebugAdProxy

class SourceTestModel : SourceTestContract.Model {

    override fun getLocalExtra(adFormat: AdFormat): MutableMap<String, Any>? {
        return DebugAdProxy.getSizeParams(adFormat)
    }

    override fun getPlacementId(adFormat: AdFormat): String {
        // REWARD_VIDEO and any format not listed fall through to the reward video ID. For example,
        // SPLASH returns SPLASH_PLACEMENT_ID, while REWARD_VIDEO returns REWARDVIDEO_PLACEMENT_ID.
        return when (adFormat) {
            AdFormat.SPLASH -> SPLASH_PLACEMENT_ID
            AdFormat.INTERSTITIAL -> INTERSTITIAL_PLACEMENT_ID
            AdFormat.BANNER -> BANNER_PLACEMENT_ID
            AdFormat.NATIVE -> NATIVE_PLACEMENT_ID
            else -> REWARDVIDEO_PLACEMENT_ID
        }
    }
    companion object {

        /**
         * APP_ID and APP_KEY are public, unlike the placement IDs, so code outside this class can
         * reach them.
         */
        const val APP_ID = "YOUR_APP_ID"
        const val APP_KEY = "YOUR_APP_KEY"
        private const val SPLASH_PLACEMENT_ID = "YOUR_SPLASH_PLACEMENT_ID"
        private const val NATIVE_PLACEMENT_ID = "YOUR_NATIVE_PLACEMENT_ID"
        private const val BANNER_PLACEMENT_ID = "YOUR_BANNER_PLACEMENT_ID"
        private const val REWARDVIDEO_PLACEMENT_ID = "YOUR_REWARDVIDEO_PLACEMENT_ID"
        private const val INTERSTITIAL_PLACEMENT_ID = "YOUR_INTERSTITIAL_PLACEMENT_ID"
    }
}
