/*
 * Gives each new thread a numbered name.
 */
package com.pritario.genieapp.chat

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/** Makes threads named "<name>-1", "<name>-2", ... */
class NamedThreadFactory(private val name: String) : ThreadFactory {
    /**
     * The counter is atomic, so threads made at the same time still get distinct numbers, starting
     * at 1.
     */
    private val count = AtomicInteger()

    override fun newThread(runnable: Runnable) = Thread(runnable, "$name-${count.incrementAndGet()}")
}
