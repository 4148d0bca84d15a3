/*
 * Holds the most recent network tips object, for the ad-source rows to read.
 */
package com.anythink.debug.manager

import org.json.JSONObject

/**
 * Keeps the per-network tips ("nw_tips", keyed by firm id, then "cn" / "en") of the last
 * placement-group answer, for the ad-source rows.
 */
object DebugNetworkManager {

    /**
     * Volatile, so a save on one thread is seen by readers on other threads.
     */
    @Volatile
    private var nwInfo: JSONObject? = null

    /**
     * Replaces any earlier tips and stores the same object that was passed in.
     */
    fun saveNwTips(nwTips: JSONObject) {
        nwInfo = nwTips
    }

    fun getNwInfo(): JSONObject? = nwInfo
}
