/*
 * Builds a device-info event, hashes its blob with SHA-512, and stores the hash with a change
 * timestamp in Settings when it differs from the stored one. doWork checks the attempt count and
 * that Injector has set settings, then hands off to getAndEvaluateDeviceInfoEvent. The final
 * comparison reads settings, so injection must have succeeded before it runs.
 */
package com.avast.android.burger.internal.scheduling

import android.content.Context
import androidx.annotation.Keep
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.pritario.genieapp.chat.BurgerLog
import com.pritario.genieapp.chat.EventResult
import com.pritario.genieapp.chat.Hashing
import com.pritario.genieapp.chat.Injector
import com.pritario.genieapp.chat.Settings
import kotlinx.coroutines.runInterruptible

@Keep
class DeviceInfoWorker(
    appContext: Context,
    workerParameters: WorkerParameters
) : CoroutineWorker(appContext, workerParameters) {

    lateinit var settings: Settings

    override suspend fun doWork(): Result {
        val attemptCount = runAttemptCount
        // runAttemptCount starts at 0, so the third run (count 2) fails outright instead of asking
        // for another retry.
        if (attemptCount >= 2) {
            BurgerLog.e("DeviceInfoWorker failed too often, canceling.")
            return Result.failure()
        }

        return if (isEnabled) {
            getAndEvaluateDeviceInfoEvent()
        } else {
            BurgerLog.w("Worker DI failed.")
            Result.retry()
        }
    }

    private val deviceInfoEvent: EventResult
        get() = EventResult.create(applicationContext)

    private val isEnabled: Boolean
        get() {
            Injector.ensureInitialized()
            // Injection has worked once every injected dependency is set.
            return ::settings.isInitialized
        }

    private suspend fun getAndEvaluateDeviceInfoEvent(): Result {
        // runInterruptible lets cancellation of the worker interrupt the blocking event build.
        val diEvent = runInterruptible { deviceInfoEvent }
        val deviceInfoBytes = diEvent.build().blob

        if (deviceInfoBytes == null) {
            BurgerLog.w("DeviceInfoWorker: Unable to get device info bytes")
            // Same limit as in doWork: attempts 0 and 1 retry, and attempt 2 fails.
            return if (getRunAttemptCount() < 2) Result.retry() else Result.failure()
        }

        // An Exception from hashing becomes a null fingerprint, but an Error is rethrown.
        val fingerprint = runCatching { Hashing.digest(deviceInfoBytes.toByteArray(), "SHA-512") }
            .onFailure { if (it !is Exception) throw it }
            .getOrNull()
        if (fingerprint.isNullOrEmpty()) {
            BurgerLog.w("DeviceInfoWorker: Unable to prepare fingerprint")
            return Result.failure()
        }

        // The timestamp only moves when the hash changes, and an equal hash succeeds without
        // writing anything.
        val needsSync = settings.deviceInfoFingerprint != fingerprint
        return if (needsSync) {
            runInterruptible {
            }
            val p = Settings.Prefs()
            p.deviceInfoFingerprint = fingerprint
            p.lastDeviceInfoChangeTimestamp = System.currentTimeMillis()
            settings.save(p)

            Result.success()
        } else {
            Result.success()
        }
    }
}
