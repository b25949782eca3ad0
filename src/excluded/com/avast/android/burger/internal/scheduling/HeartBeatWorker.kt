/*
 * Queues a heartbeat event, built from the config and settings, into an event channel. It runs
 * either as a WorkManager job or from other callers through the companion function. Before
 * sending, the worker checks that Injector filled all three fields and fails without retry if any
 * is missing.
 */
package com.avast.android.burger.internal.scheduling

import android.content.Context
import androidx.annotation.Keep
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.pritario.genieapp.chat.BurgerConfig
import com.pritario.genieapp.chat.BurgerLog
import com.pritario.genieapp.chat.EventChannel
import com.pritario.genieapp.chat.Injector
import com.pritario.genieapp.chat.Settings

@Keep
class HeartBeatWorker(
    appContext: Context,
    workerParameters: WorkerParameters
) : CoroutineWorker(appContext, workerParameters) {

    lateinit var channel: EventChannel
    lateinit var settings: Settings
    lateinit var burgerConfig: BurgerConfig

    private val isDiInitialized: Boolean
        get() {
            Injector.ensureInitialized()
            // Injection has worked once every injected dependency is set.
            return ::channel.isInitialized && ::settings.isInitialized && ::burgerConfig.isInitialized
        }

    override suspend fun doWork(): Result {
        if (!isDiInitialized) {
            BurgerLog.w("Worker DI failed.")
            return Result.failure()
        }

        // The event is sent with delayed = true, and a failed send ends the run as a failure, so
        // WorkManager will not retry it.
        val success = addHeartbeatEvent(config = burgerConfig, settings = settings, delayed = true, channel = channel)
        return if (success) Result.success() else Result.failure()
    }

    companion object {

        suspend fun addHeartbeatEvent(
            config: BurgerConfig,
            settings: Settings,
            delayed: Boolean,
            channel: EventChannel
        ): Boolean {
            // Any Exception while building or sending the event is logged and turned into false,
            // while an Error is logged and then rethrown.
            return runCatching {
                val event: Event = Event.newHeartbeatEvent(config, settings)
                channel.sendEvent(event, delayed)
                true
            }.onFailure {
                BurgerLog.error(it, "Failed to add heartbeat event")
                if (it !is Exception) throw it
            }
                .getOrDefault(false)
        }
    }
}
