/*
 * Holds one process-wide callback; setting a new one replaces the old one, and setting null clears
 * it.
 */
package com.anythink.debug.contract.onlineplc.presenter

import com.anythink.core.api.ATAdInfo
import com.anythink.debug.bean.AdLoadStatus

/**
 * Carries the load status of an ad from the ad-source page to the place page that lists it.
 */
object OnlineAdPresenterTranslate {

    private var callback: ((ATAdInfo?, AdLoadStatus) -> Unit)? = null

    fun setCallback(callback: ((ATAdInfo?, AdLoadStatus) -> Unit)?) {
        this.callback = callback
    }

    fun sentImpressionLog(adInfo: ATAdInfo?, loadStatus: AdLoadStatus) {
        // When no callback is set, the status is dropped.
        callback?.invoke(adInfo, loadStatus)
    }
}
