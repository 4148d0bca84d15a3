/*
 * Acts as a single app-wide entry point that forwards ad-source info updates and impression
 * callbacks to two separate delegates, each created lazily on its first use. The impression
 * methods all go through getImpressCallbackTransfer and the source-info methods through
 * getAdSourceInfoUpdate, so one delegate is never built if only the other side is used.
 */
package com.anythink.debug.manager

import com.anythink.core.api.ATAdInfo
import com.anythink.debug.bean.OnlinePlcInfo

object DebuggerAdHelper : AdInterface.IAdSourceInfoUpdate, AdInterface.IAdImpressCallbackTransfer {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls from different threads
     * still share one AdSourceInfoUpdateImpl instance.
     */
    private val sourceInfoUpdateLazy by lazy {
        AdSourceInfoUpdateImpl()
    }

    private val impressCallbackTransferLazy by lazy {
        AdImpressCallbackTransfer()
    }

    override fun sendImpressInfo(adSourceId: String, info: ATAdInfo?) {
        getImpressCallbackTransfer().sendImpressInfo(adSourceId, info)
    }

    override fun registerImpressCallback(adSourceId: String, adImpressCallback: AdInterface.IAdImpressCallback) {
        getImpressCallbackTransfer().registerImpressCallback(adSourceId, adImpressCallback)
    }

    override fun hasImpressCallback(adSourceId: String): Boolean {
        return getImpressCallbackTransfer().hasImpressCallback(adSourceId)
    }

    override fun clearImpressCallbacks() {
        getImpressCallbackTransfer().clearImpressCallbacks()
    }

    /**
     * Returning the delegate through its interface type keeps the forwarding methods tied to the
     * contract, not the concrete class.
     */
    private fun getImpressCallbackTransfer(): AdInterface.IAdImpressCallbackTransfer {
        return impressCallbackTransferLazy
    }

    override fun updateAdSourceInfo(adSourceData: OnlinePlcInfo.AdSourceData) {
        getAdSourceInfoUpdate().updateAdSourceInfo(adSourceData)
    }

    private fun getAdSourceInfoUpdate(): AdInterface.IAdSourceInfoUpdate {
        return sourceInfoUpdateLazy;
    }

    override fun setAdUpdateListener(listener: AdInterface.IAdSourceInfoUpdateListener?) {
        getAdSourceInfoUpdate().setAdUpdateListener(listener)
    }

    override fun clearAdSourceInfoUpdates() {
        getAdSourceInfoUpdate().clearAdSourceInfoUpdates()
    }

}
