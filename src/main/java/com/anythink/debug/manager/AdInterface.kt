/*
 * The interfaces by which the online test pages receive ad status and impressions.
 */
package com.anythink.debug.manager

import com.anythink.core.api.ATAdInfo
import com.anythink.debug.bean.OnlinePlcInfo

/**
 * The callbacks through which ad load status and impressions reach the online test pages.
 */
interface AdInterface {

    /**
     * The impression's ATAdInfo may be null.
     */
    interface IAdImpressCallback {
        fun onAdImpress(adInfo: ATAdInfo?)
    }

    /**
     * Receives a list of ad sources whose status changed.
     */
    interface IAdSourceInfoUpdateListener {
        fun onAdSourceInfoUpdate(adSourceInfoList: List<OnlinePlcInfo.AdSourceData>)
    }

    /**
     * updateAdSourceInfo records one changed ad source. The listener may be set to null, and
     * clearAdSourceInfoUpdates drops what was recorded.
     */
    interface IAdSourceInfoUpdate {
        fun updateAdSourceInfo(adSourceData: OnlinePlcInfo.AdSourceData)

        fun setAdUpdateListener(listener: IAdSourceInfoUpdateListener?)

        fun clearAdSourceInfoUpdates()
    }

    /**
     * Maps ad source ids to impression callbacks and forwards impressions to them.
     */
    interface IAdImpressCallbackTransfer {
        fun sendImpressInfo(adSourceId: String, info: ATAdInfo?)

        fun registerImpressCallback(adSourceId: String, adImpressCallback: IAdImpressCallback)

        fun hasImpressCallback(adSourceId: String): Boolean

        fun clearImpressCallbacks()
    }
}
