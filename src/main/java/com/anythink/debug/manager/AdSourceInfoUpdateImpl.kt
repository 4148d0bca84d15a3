/*
 * Records changed ad sources and hands the listener a snapshot of all pending changes on each
 * update. The list and the listener are separate: clearing keeps the listener, and updates are
 * still recorded when no listener is set.
 */
package com.anythink.debug.manager

import com.anythink.debug.bean.OnlinePlcInfo

/**
 * Collects the ad sources whose status changed and hands the pending list to the listener on
 * every update, until clearAdSourceInfoUpdates empties it.
 */
class AdSourceInfoUpdateImpl : AdInterface.IAdSourceInfoUpdate {

    /**
     * Guarded by its own lock.
     */
    private val pendingUpdates = mutableListOf<OnlinePlcInfo.AdSourceData>()

    private var listener: AdInterface.IAdSourceInfoUpdateListener? = null

    override fun updateAdSourceInfo(adSourceData: OnlinePlcInfo.AdSourceData) {
        val updates = synchronized(pendingUpdates) {
            pendingUpdates.add(adSourceData)
            // A copy, so the listener can read it while other threads keep adding. For example,
            // updating A and then B with no clear in between gives the listener [A] and then [A,
            // B].
            pendingUpdates.toList()
        }
        // Called outside the lock. With a null listener the change is still recorded.
        listener?.onAdSourceInfoUpdate(updates)
    }

    override fun setAdUpdateListener(listener: AdInterface.IAdSourceInfoUpdateListener?) {
        this.listener = listener
    }

    /**
     * The listener stays set.
     */
    override fun clearAdSourceInfoUpdates() {
        synchronized(pendingUpdates) { pendingUpdates.clear() }
    }
}
