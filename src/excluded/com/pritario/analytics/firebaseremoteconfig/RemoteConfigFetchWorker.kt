/*
 * Fetches Firebase Remote Config in the background, as WorkManager work, for the app named in the
 * work's input data. doWork runs on the IO dispatcher and first checks that a Firebase app with
 * that name is registered. If none is, it cancels the unique work named from the prefix and app
 * name, then fails. Otherwise it suspends until the fetch task completes, and
 * FetchCompletionCallback resumes it with success.
 */
package com.pritario.analytics.firebaseremoteconfig

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.pritario.genieapp.chat.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.suspendCoroutine

internal class RemoteConfigFetchWorker(context: Context, private val workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams), OnCompleteListener<Void> {

    companion object {
        private const val TAG = "RemoteConfigFetchWorker"
        /**
         * Joined with the app name to form the unique work name that is cancelled when the app is
         * missing.
         */
        private const val WORK_REQUEST_NAME_PREFIX = "Firebase_Remote_Config_Fetch_Worker_"
        private const val FIREBASE_APP_NAME = "firebaseAppName"
    }

    override suspend fun doWork(): Result {
        return withContext(Dispatchers.IO) {
            // A missing name throws IllegalArgumentException out of doWork rather than returning a
            // Result.
            val firebaseAppName = workerParams.inputData.getString(FIREBASE_APP_NAME)
                ?: throw IllegalArgumentException("Firebase App name is not specified!")

            val activeFirebaseApps = FirebaseApp.getApps(applicationContext)
            if (activeFirebaseApps.none { app -> app.name == firebaseAppName }) {
                Logger.w(TAG, "Firebase app $firebaseAppName was not initialized")
                WorkManager.getInstance(applicationContext)
                    .cancelUniqueWork("$WORK_REQUEST_NAME_PREFIX$firebaseAppName")
                return@withContext Result.failure()
            }

            suspendCoroutine<Result> { cont ->
                FirebaseRemoteConfigFetcher.getRemoteConfig(firebaseAppName)
                    .fetch()
                    .addOnCompleteListener(FetchCompletionCallback(cont))
            }
        }
    }

    override fun onComplete(task: Task<Void>) {
    }
}
