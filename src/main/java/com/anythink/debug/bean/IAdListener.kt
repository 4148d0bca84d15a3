/*
 * Lists the callbacks an ad operate makes during a test ad's load, display, video and close, plus
 * a free-text onMessage for notes to show.
 */
package com.anythink.debug.bean

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATNetworkConfirmInfo
import com.anythink.core.api.AdError

/**
 * The events an ad operate reports for a test ad.
 */
interface IAdListener {
    /**
     * If a caller omits isTimeout, it is false; implementations override this method without
     * repeating the default.
     */
    fun onLoadSucceed(isTimeout: Boolean = false)

    fun onLoadAdFailed(error: AdError?)

    fun onAdImpressed(adInfo: ATAdInfo?)

    fun onAdClicked(adInfo: ATAdInfo?)

    fun onDeeplinkCallback(adInfo: ATAdInfo?, isSuccess: Boolean)

    fun onDownloadConfirm(adInfo: ATAdInfo?, networkConfirmInfo: ATNetworkConfirmInfo?)

    fun onVideoStart()

    fun onVideoEnd()

    fun onVideoError(error: AdError?)

    fun onVideoProgress()

    fun onMessage(message: String)

    fun onAdClosed(adInfo: ATAdInfo?)
}
