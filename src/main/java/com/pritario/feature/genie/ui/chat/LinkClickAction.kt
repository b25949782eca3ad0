/*
 * Click callback for one link of a Genie response. GenieResponseContent builds one for each link
 * that has text, and a click reports that link's id.
 */
package com.pritario.feature.genie.ui.chat

import com.pritario.feature.genie.data.chat.ChatMessage

internal class LinkClickAction(
    private val conversationViewModel: ConversationViewModel,
    private val onClickLink: (Long) -> Unit,
    private val link: ChatMessage.GenieResponse.Link,
) : () -> Unit {

    /**
     * Hands the link's id to onClickLink.
     */
    override fun invoke() {
        onClickLink(link.id)
    }
}
