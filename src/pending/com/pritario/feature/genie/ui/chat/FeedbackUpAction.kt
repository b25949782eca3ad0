package com.pritario.feature.genie.ui.chat

import kotlin.jvm.internal.Lambda

internal class FeedbackUpAction(
    private val conversationViewModel: ConversationViewModel,
    private val message: ConversationViewModel.UiMessage,
) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        // message must be a GenieResponseMessage; feedback is recorded before the prompt is
        // dismissed.
        conversationViewModel.onPositiveFeedback((message as ConversationViewModel.GenieResponseMessage).response)
        conversationViewModel.dismissFeedbackPrompt()
    }
}
