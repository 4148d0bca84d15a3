/*
 * Routes impressions to callbacks by ad source id. All access to the map goes through its own
 * lock, so registering, clearing and sending may happen on different threads.
 */
package com.anythink.debug.manager

import com.anythink.core.api.ATAdInfo

/**
 * Keeps one impression callback per ad source id and hands it each impression of that source.
 */
class AdImpressCallbackTransfer : AdInterface.IAdImpressCallbackTransfer {

    /**
     * Holds at most one callback per ad source id.
     */
    private val callbacks = mutableMapOf<String, AdInterface.IAdImpressCallback>()

    override fun sendImpressInfo(adSourceId: String, info: ATAdInfo?) {
        // The callback is looked up under the lock but called outside it, so a callback that
        // registers or clears again does not run while the lock is held.
        val callback = synchronized(callbacks) { callbacks[adSourceId] }
        // An impression for an id with no registered callback is dropped.
        callback?.onAdImpress(info)
    }

    override fun registerImpressCallback(adSourceId: String, adImpressCallback: AdInterface.IAdImpressCallback) {
        // A second registration for the same id replaces the first.
        synchronized(callbacks) { callbacks[adSourceId] = adImpressCallback }
    }

    override fun hasImpressCallback(adSourceId: String): Boolean {
        return synchronized(callbacks) { callbacks.containsKey(adSourceId) }
    }

    override fun clearImpressCallbacks() {
        synchronized(callbacks) { callbacks.clear() }
    }
}
