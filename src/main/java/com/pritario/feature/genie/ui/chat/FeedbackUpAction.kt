/*
 * Thumbs-up click callback that casts the captured message to GenieMessage and hands its response
 * to the view model's onPositiveFeedback.
 */
package com.pritario.feature.genie.ui.chat

internal class FeedbackUpAction(
    private val conversationViewModel: ConversationViewModel,
    private val message: ConversationViewModel.Message,
) : () -> Unit {

    override fun invoke() {
        // message must be a GenieMessage.
        conversationViewModel.onPositiveFeedback((message as ConversationViewModel.GenieMessage).genieResponse)
    }
}
