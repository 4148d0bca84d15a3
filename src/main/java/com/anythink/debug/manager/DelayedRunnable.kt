/*
 * Wraps a task so that it runs after an optional sleep on the pool thread.
 */
package com.anythink.debug.manager

/**
 * Runs the task after waiting delayTime milliseconds on the pool thread; no wait for 0 or less.
 */
internal class DelayedRunnable(private val task: Runnable, private val delayTime: Long) : Runnable {

    /**
     * The sleep blocks the pool thread for the whole delay.
     */
    override fun run() {
        // An interrupted wait is ignored, and the task runs early.
        runCatching { if (delayTime > 0L) Thread.sleep(delayTime) }
        // Runs outside runCatching, so an exception thrown by the task still propagates.
        task.run()
    }
}
