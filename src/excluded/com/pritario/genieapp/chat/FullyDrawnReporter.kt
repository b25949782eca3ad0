/*
 * Decides when to report the fully drawn state, with every field guarded by one lock: the runnable
 * reports only when no reporters are pending and nothing has been reported yet, then calls
 * markFullyDrawn to set the flag and drain the callback list.
 */
package com.pritario.genieapp.chat

import java.util.concurrent.Executor

/**
 * Однократно вызывает [reportFullyDrawn], когда не осталось ожидающих
 * репортёров, и затем уведомляет зарегистрированные колбэки.
 */
internal class FullyDrawnReporter(
    private val executor: Executor,
    private val reportFullyDrawn: () -> Unit,
) {
    private val lock = Any()
    private val callbacks = mutableListOf<() -> Unit>()
    private var scheduled = false
    private var fullyDrawn = false
    private var pendingCount = 0

    private val runnable = Runnable {
        synchronized(lock) {
            scheduled = false
            if (pendingCount == 0 && !fullyDrawn) {
                reportFullyDrawn()
                markFullyDrawn()
            }
        }
    }

    fun markFullyDrawn() {
        synchronized(lock) {
            fullyDrawn = true
            // Callbacks run while the lock is held; the runnable re-enters this lock, which JVM
            // monitors allow, and clearing the list keeps each callback from running twice.
            callbacks.forEach { it() }
            callbacks.clear()
        }
    }

    fun isFullyDrawn(): Boolean = synchronized(lock) { fullyDrawn }
}
