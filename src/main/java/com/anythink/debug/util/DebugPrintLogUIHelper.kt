/*
 * setLogView registers the log view of the page on screen. printLog posts each line to the main
 * thread, where it is appended only if a view is still registered and alive.
 */
package com.anythink.debug.util

import com.anythink.debug.manager.DebugTaskManager
import com.anythink.debug.view.AdLogView
import java.lang.ref.WeakReference

/**
 * Hands log lines to the ad log view on screen, from any thread. Lines printed while no view is
 * set are dropped.
 */
internal object DebugPrintLogUIHelper {

    /**
     * A weak reference, so a destroyed page's view is not kept alive.
     */
    private var logViewRef: WeakReference<AdLogView>? = null

    fun setLogView(logView: AdLogView?) {
        logViewRef = logView?.let { WeakReference(it) }
    }

    fun printLog(msg: String) {
        DebugTaskManager.postToMainThread({
            // The view is read when the post runs, so a line posted before setLogView(null) that
            // runs after it is dropped.
            logViewRef?.get()?.appendLog(msg)
        })
    }
}
