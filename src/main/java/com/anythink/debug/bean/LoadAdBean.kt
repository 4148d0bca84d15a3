/*
 * Bundles one test ad's inputs and lets the ad operate show or hide the test area.
 */
package com.anythink.debug.bean

import android.app.Activity
import android.view.View
import android.widget.FrameLayout

/**
 * What an ad operate needs for one test: where it runs and shows (context, flAdContainer inside
 * the llAdTestContainer area), the format, and the placement id and local extras set before a
 * load.
 */
data class LoadAdBean(
    val context: Activity?,
    val adFormat: AdFormat?,
    val llAdTestContainer: View? = null,
    val flAdContainer: FrameLayout? = null,
    val networkFirmId: Int = 0,
    val adDebugType: Int = 0
) {
    /**
     * Declared in the class body, so placementId and localExtra take no part in equals, hashCode
     * or copy; a copy starts with an empty id and null extras.
     */
    var placementId: String = ""
    var localExtra: MutableMap<String, Any>? = null

    fun showAdTestContainer() {
        llAdTestContainer?.visibility = View.VISIBLE
    }

    fun hideAdTestContainer() {
        llAdTestContainer?.visibility = View.GONE
    }
}
