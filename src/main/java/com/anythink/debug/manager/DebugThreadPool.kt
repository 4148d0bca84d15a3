/*
 * Wraps a ThreadPoolExecutor that uses an unbounded LinkedBlockingQueue and threads from
 * DebugThreadFactory, and passes delayed tasks through DelayedRunnable.
 */
package com.anythink.debug.manager

import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

internal class DebugThreadPool(
    corePoolSize: Int, maxPoolSize: Int, threadNamePrefix: String = "TopOn_Debugger"
) {
    private val executorService: ExecutorService = ThreadPoolExecutor(
        corePoolSize.coerceAtLeast(1),
        maxPoolSize,
        60L, // keepAliveTime (non-core threads). Recycled after idle for this duration.
        TimeUnit.SECONDS,
        LinkedBlockingQueue(),
        DebugThreadFactory(threadNamePrefix)
    )

    /**
     * Exceptions from the task are kept in the returned Future and not thrown on the pool thread.
     */
    fun submit(task: Callable<*>): Future<*> {
        return executorService.submit(task)
    }

    fun shutdown() {
        executorService.shutdown()
    }

    fun executeWithDelay(task: Runnable, delayTime: Long = 0L) {
        // After shutdown, tasks are dropped silently instead of being rejected with
        // RejectedExecutionException.
        if (!executorService.isShutdown && !executorService.isTerminated) {
            executorService.execute(DelayedRunnable(task, delayTime))
        }
    }
}
