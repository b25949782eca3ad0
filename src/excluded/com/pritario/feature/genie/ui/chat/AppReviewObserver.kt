/*
 * Waits for the first value of showAppReview and passes it to RequestReviewCollector; any later
 * values are ignored.
 */
package com.pritario.feature.genie.ui.chat

import com.pritario.genieapp.chat.Flow2
import com.pritario.genieapp.chat.take

internal suspend fun ConversationViewModel.observeAppReview(
    showAppReview: Flow2<Boolean>,
    currentVersionName: String,
) {
    showAppReview
        .take(1)
        .collect(
            RequestReviewCollector(
                this,
                currentVersionName,
            ),
        )
}
