package com.pritario.analytics.firebaseremoteconfig

import androidx.work.ListenableWorker.Result
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Resumes the held coroutine continuation with Result.success() once the Task completes, whether
 * it succeeded or failed, since the task is never inspected.
 */
internal class FetchCompletionCallback(
    private val continuation: Continuation<Result>
) : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        continuation.resume(Result.success())
    }
}
