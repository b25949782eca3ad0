package com.pritario.feature.genie.ui.chat

import com.pritario.feature.genie.data.chat.ChatMessage
import kotlin.jvm.internal.Lambda

internal class LinkClickAction(
    private val conversationViewModel: ConversationViewModel,
    private val onClickLink: (String) -> Unit,
    private val link: ChatMessage.Response.Link,
) : Lambda<Unit>(0), Function0<Unit> {

    /**
     * Dismisses the feedback prompt first, then hands the link's id to onClickLink.
     */
    override fun invoke() {
        conversationViewModel.dismissFeedbackPrompt()
        onClickLink(link.id)
    }
}
