/*
 * Handles a click that sends a bad rating for a card reply, using the session and trace IDs of its
 * Genie response.
 */
package com.pritario.feature.genie.ui.chat

import kotlin.jvm.internal.Lambda

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class NegativeFeedbackClick(
    private val scope: CoroutineScope,
    private val conversationViewModel: ConversationViewModel,
    private val message: ConversationViewModel.Message,
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        // The send runs in a launched coroutine, so the interaction below is posted at once. The
        // message must be a CardMessage, and the cast runs inside the coroutine.
        scope.launch {
            conversationViewModel.sendFeedback(
                Rating.BAD.value,
                (message as ConversationViewModel.CardMessage).genieResponse.sessionId,
                (message as ConversationViewModel.CardMessage).genieResponse.traceId
            )
        }
        conversationViewModel.postUserDidInteractWithChat()
    }

}
