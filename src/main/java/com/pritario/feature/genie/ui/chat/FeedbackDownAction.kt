package com.pritario.feature.genie.ui.chat

import kotlin.jvm.internal.Lambda

internal class FeedbackDownAction(
    private val conversationViewModel: ConversationViewModel,
    private val message: ConversationViewModel.Message,
) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        // message must be a GenieMessage.
        conversationViewModel.onNegativeFeedback((message as ConversationViewModel.GenieMessage).genieResponse)
    }
}
