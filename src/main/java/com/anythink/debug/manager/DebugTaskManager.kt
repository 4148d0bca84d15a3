/*
 * Sends debugger work either to the main thread, through a Handler on the main Looper, or to a
 * shared DebugThreadPool with 5 core and 15 maximum threads. Both are created on first use.
 * executeOffMainThread queues the task on the pool when called from the main thread, and otherwise
 * runs it inline on the caller.
 */
package com.anythink.debug.manager

import android.os.Handler
import android.os.Looper

internal object DebugTaskManager {
    private val debugThreadPool by lazy(
        mode = LazyThreadSafetyMode.SYNCHRONIZED
    ) { DebugThreadPool(5, 15) }
    private val mainHandler by lazy(
        mode = LazyThreadSafetyMode.SYNCHRONIZED
    ) { Handler(Looper.getMainLooper()) }

    fun shutdownThreadPool() {
        debugThreadPool.shutdown()
    }

    fun postToMainThread(task: Runnable, delayTime: Long = 0L) {
        // A delay of zero or less posts the task right away.
        if (delayTime > 0L) {
            mainHandler.postDelayed(task, delayTime)
        } else {
            mainHandler.post(task)
        }
    }

    fun postToThreadPool(task: Runnable, delayTime: Long = 0L) {
        debugThreadPool.executeWithDelay(task, delayTime)
    }

    fun executeOffMainThread(task: Runnable, delayTime: Long = 0L) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            debugThreadPool.executeWithDelay(task, delayTime)
        } else {
            if (delayTime > 0L) {
                try {
                    // This blocks the calling background thread. An interrupt ends the sleep early
                    // and is printed, and the task still runs.
                    Thread.sleep(delayTime)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            task.run()
        }
    }
}
