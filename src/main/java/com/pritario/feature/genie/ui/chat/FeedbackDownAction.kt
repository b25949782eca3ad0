/*
 * Thumbs-down click callback that casts the captured message to GenieMessage and hands its
 * response to the view model's onNegativeFeedback.
 */
package com.pritario.feature.genie.ui.chat

internal class FeedbackDownAction(
    private val conversationViewModel: ConversationViewModel,
    private val message: ConversationViewModel.Message,
) : () -> Unit {

    override fun invoke() {
        // message must be a GenieMessage.
        conversationViewModel.onNegativeFeedback((message as ConversationViewModel.GenieMessage).genieResponse)
    }
}
