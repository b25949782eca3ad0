/*
 * For each Unit, reads the stored last review version, the last review time and the positive
 * feedback count, treating a missing count as 0. It adds one more positive feedback when the
 * pending option is "satisfied", then passes the decision downstream.
 */
package com.pritario.feature.genie.ui.chat

import com.pritario.genieapp.chat.FlowCollector
import com.pritario.genieapp.chat.first
import java.time.Duration
import java.time.Instant

// Emits whether the in-app review prompt should be shown.
internal class ReviewDecisionCollector(
    private val downstream: FlowCollector<Boolean>,
    private val viewModel: ConversationViewModel,
    private val currentVersionName: String,
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        val lastReviewVersionName = viewModel.preferencesRepository.observeLastAppReviewVersionName().first()
        val lastReviewTime = viewModel.preferencesRepository.observeLastAppReviewMillis().first()
        val positiveFeedbackCount = viewModel.preferencesRepository.observePositiveFeedbackCount().first() ?: 0L
        // The Long.MAX_VALUE check keeps the count from overflowing. For example, a stored count
        // of 4 with a satisfied option becomes 5 and is saved.
        val updatedPositiveFeedbackCount = when {
            viewModel.pendingOption?.issueType == "satisfied" &&
                positiveFeedbackCount < Long.MAX_VALUE -> {
                val count = positiveFeedbackCount + 1
                viewModel.preferencesRepository.setPositiveFeedbackCount(count)
                count
            }
            else -> positiveFeedbackCount
        }
        // The checks run in order. With a count of 2 or more, having no earlier review gives true,
        // and a review for this same version gives false. Otherwise the prompt shows only once
        // more than reviewInterval has passed since the last review.
        val shouldShowReview = when {
            updatedPositiveFeedbackCount < 2 -> false
            lastReviewVersionName == null -> true
            lastReviewVersionName == currentVersionName -> false
            lastReviewTime != null &&
                Duration.between(Instant.ofEpochMilli(lastReviewTime), Instant.now()) <=
                ConversationViewModel.reviewInterval() -> false
            else -> true
        }
        downstream.emit(shouldShowReview)
    }
}
