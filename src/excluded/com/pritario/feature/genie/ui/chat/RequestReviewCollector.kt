/*
 * Reacts to a review signal by asking the view model's review manager for review details inside
 * the view model's scope. The emitted Boolean is never read, so any emission, true or false,
 * starts a request. On success the details are posted to _reviewInfo, and a new coroutine resets
 * the positive feedback count to 0 and stores the version name and current time as the last
 * review. On failure the error is logged and reported.
 */
package com.pritario.feature.genie.ui.chat

import com.pritario.genieapp.chat.AsyncOperation
import com.pritario.genieapp.chat.ErrorReporter
import com.pritario.genieapp.chat.FlowCollector
import com.pritario.genieapp.chat.Logger
import com.pritario.genieapp.chat.ReviewDetails
import com.pritario.genieapp.chat.launch
import com.pritario.genieapp.chat.viewModelScope
import java.time.Instant

internal class RequestReviewCollector(
    private val viewModel: ConversationViewModel,
    private val currentVersionName: String,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        viewModel.viewModelScope.launch {
            Logger.d("ConversationViewModel", "Requesting app review")
            viewModel.reviewManager.requestReviewFlow().addOnCompleteListener {
                onReviewRequestResult(
                    viewModel,
                    currentVersionName,
                    it,
                )
            }
        }
    }

    private fun onReviewRequestResult(
        model: ConversationViewModel,
        versionName: String,
        task: AsyncOperation<ReviewDetails>,
    ) {
        if (task.isSuccessful) {
            Logger.d("ConversationViewModel", "App review request is successful")
            val reviewInfo = task.result
            model._reviewInfo.postValue(reviewInfo)
            model.viewModelScope.launch {
                model.preferencesRepository.setPositiveFeedbackCount(0)
                model.preferencesRepository.setLastAppReview(
                    versionName,
                    Instant.now().toEpochMilli(),
                )
            }
        } else {
            Logger.e("ConversationViewModel", "App review request failed ${task.exception}")
            // The exception can be null on a failed task, and then only the log line above is
            // written.
            task.exception?.let {
                ErrorReporter.instance.recordException(it)
            }
        }
    }
}
