/*
 * Converts UI list positions and displayed format names into the AdFormat and PlcType enums, and
 * turns formats back into display text. Unmatched input falls back instead of failing: unknown
 * indices and strings become MEDIA_VIDEO, and any placement-type index other than 1 becomes SHARE.
 */
package com.anythink.debug.bean

import com.anythink.debug.R
import com.anythink.debug.util.getSdkString

/**
 * Indices 0 to 4 follow the enum order, so 3 gives INTERSTITIAL, while 7 or -1 gives MEDIA_VIDEO.
 */
fun Int.indexToAdFormat(): AdFormat{
    return when(this){
        0 -> AdFormat.NATIVE
        1 -> AdFormat.REWARD_VIDEO
        2 -> AdFormat.BANNER
        3 -> AdFormat.INTERSTITIAL
        4 -> AdFormat.SPLASH
        else -> AdFormat.MEDIA_VIDEO
    }
}

/**
 * Compares against strings resolved at call time, so the input must match the current localized
 * text exactly. Any other text yields MEDIA_VIDEO.
 */
fun String.stringToAdFormat(): AdFormat{
    return when{
        this == getSdkString(R.string.anythink_debug_sdk_format_native) -> AdFormat.NATIVE
        this == getSdkString(R.string.anythink_debug_sdk_format_reward_video) -> AdFormat.REWARD_VIDEO
        this == getSdkString(R.string.anythink_debug_sdk_format_interstitial) -> AdFormat.INTERSTITIAL
        this == getSdkString(R.string.anythink_debug_sdk_format_splash) -> AdFormat.SPLASH
        this == getSdkString(R.string.anythink_debug_sdk_format_banner) -> AdFormat.BANNER
        else -> AdFormat.MEDIA_VIDEO
    }
}

/**
 * Uses different string resources from the ones stringToAdFormat accepts, so do not assume its
 * output parses back.
 */
fun AdFormat.adFormatToDisplayName(): String{
    return when(this){
        AdFormat.NATIVE -> getSdkString(R.string.anythink_debug_network_native)
        AdFormat.BANNER -> getSdkString(R.string.anythink_debug_network_banner)
        AdFormat.SPLASH -> getSdkString(R.string.anythink_debug_network_splash)
        AdFormat.INTERSTITIAL -> getSdkString(R.string.anythink_debug_network_interstitial)
        AdFormat.REWARD_VIDEO -> getSdkString(R.string.anythink_debug_network_reward_video)
        else -> getSdkString(R.string.anythink_debug_network_media_info)
    }
}

/**
 * Only 1 maps to NORMAL, so 0, 2 and 5 all give SHARE.
 */
fun Int.indexToPlcType(): PlcType{
    return when(this){
        1 -> PlcType.NORMAL
        else -> PlcType.SHARE
    }
}

enum class AdFormat {
    NATIVE, REWARD_VIDEO, BANNER, INTERSTITIAL, SPLASH, MEDIA_VIDEO
}

enum class PlcType {
    NORMAL, SHARE
}

enum class AdBidType(val displayName: String) {
    C2S("C2S"), S2S("S2S"), WF("WF")
}

enum class AdLoadStatus {
    IDLE, LOAD_SUCCEED, IMPRESSED
}
