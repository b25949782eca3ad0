/*
 * Acts on an upload run's result. On success it updates the upload schedule in Settings. On a
 * retry it compares the attempt count with the backoff the work was queued with, and if they
 * disagree it queues a replacement unique "UploadWorker" request with the other backoff and ends
 * this run as a failure. If injection has not set all fields, the run is retried.
 */
package com.avast.android.burger.internal.scheduling

import android.content.Context
import androidx.annotation.Keep
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import com.pritario.genieapp.chat.BurgerConfig
import com.pritario.genieapp.chat.BurgerLog
import com.pritario.genieapp.chat.Injector
import com.pritario.genieapp.chat.Settings
import com.pritario.genieapp.chat.WorkManagerProvider
import java.util.concurrent.TimeUnit

@Keep
internal class UploadWorker
    (appContext: Context, workerParams: WorkerParameters) : CoroutineWorker(appContext, workerParams) {

    lateinit var workManager: WorkManagerProvider
    lateinit var config: BurgerConfig
    lateinit var settings: Settings

    override suspend fun doWork(): Result {
        if (!isDiInitialized) {
            BurgerLog.w("Worker DI failed.")
            return Result.retry()
        }

        config.requiredIfEnabled()

        val result = Result.success()
        return evaluateUploadResults(result, runAttemptCount)
    }

    private val isDiInitialized: Boolean
        get() {
            Injector.ensureInitialized()
            // Injection has worked once every injected dependency is set.
            return ::workManager.isInitialized && ::config.isInitialized && ::settings.isInitialized
        }

    private suspend fun evaluateUploadResults(result: Result, runAttemptCount: Int): Result {
        when (result) {
            is Result.Success -> {

                // The "forced" input flag decides which Settings update follows a successful
                // upload.
                if (inputData.getBoolean("forced", false)) {
                    settings.rescheduleAfterForced(config)
                } else {
                    settings.afterUpload(config)
                }
            }
            is Result.Retry -> {

                // Only attempt 6 calls for the server backoff. For example, unflagged work that
                // reaches attempt 6 is rescheduled with the flag, and flagged work on any other
                // attempt is rescheduled without it.
                val serverBackoff = runAttemptCount == 6
                if (serverBackoff == inputData.getBoolean("server_backoff", false)) {
                    // the backoff already matches the one this work was scheduled with
                    return result
                } else {
                    // reschedule with a 1 hour delay and backoff, or retry soon without it
                    rescheduleWithDifferentBackoff(serverBackoff)
                    // Failure ends this run, and the REPLACE enqueue has already queued the new
                    // request under the same unique name.
                    return Result.failure()
                }
            }
            else -> return result
        }
        return result
    }

    private suspend fun rescheduleWithDifferentBackoff(serverBackoff: Boolean) {
        val builder = prepareWorkerRequestBuilder().apply {
            // Copying inputData first keeps flags such as "forced" on the new request, and
            // server_backoff then overrides the old value.
            setInputData(
                Data.Builder()
                    .putAll(inputData)
                    .putBoolean("server_backoff", serverBackoff)
                    .build()
            )
            if (serverBackoff) {
                addTag("server_backoff")
                // Server backoff waits an hour before the first run and backs off exponentially
                // from one hour. Otherwise the request starts after ten seconds with the default
                // backoff.
                setInitialDelay(1, TimeUnit.HOURS)
                setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 1, TimeUnit.HOURS)
            } else {
                setInitialDelay(10, TimeUnit.SECONDS)
            }
        }.build()
        workManager.awaitWorkManager().enqueueUniqueWork(
            "UploadWorker", ExistingWorkPolicy.REPLACE, builder
        )
    }

    companion object {

        private fun prepareWorkerRequestBuilder(): OneTimeWorkRequest.Builder {
            val builder = OneTimeWorkRequest.Builder(UploadWorker::class.java)
            // Uploads only run on a network that is not roaming.
            builder.setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.NOT_ROAMING).build()
            )
            builder.addTag("UploadWorker")
            return builder
        }
    }
}
