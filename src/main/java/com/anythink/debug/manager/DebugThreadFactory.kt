/*
 * Numbers the threads it creates, starting at 1.
 */
package com.anythink.debug.manager

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * Names the pool's threads "<prefix>-1", "<prefix>-2", ...
 */
internal class DebugThreadFactory(private val threadNamePrefix: String) : ThreadFactory {

    /**
     * Counts up once per thread created. For a prefix "p", the threads are "p-1", then "p-2".
     */
    private val threadNumber = AtomicInteger(1)

    override fun newThread(r: Runnable): Thread {
        return Thread(r, "$threadNamePrefix-${threadNumber.getAndIncrement()}")
    }
}
