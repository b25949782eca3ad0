package com.pritario.feature.genie.ui.chat

import androidx.compose.runtime.MutableState

import com.pritario.feature.genie.data.chat.ChatResponse

import kotlinx.coroutines.CoroutineScope

/**
 * Returns a handler that sends the chosen option's message; an option's issue type (such as
 * "satisfied") becomes the review status.
 */
internal fun ChatConversationOptionSelected(
    conversationViewModel: ConversationViewModel,
    scope: CoroutineScope,
    isGenieResponsePending: MutableState<Boolean>,
) = { option: ChatResponse.Option ->
    option.issueType?.let {
        conversationViewModel.reviewStatus = it
    }
    sendMessageAndWaitUntilComplete(
        scope = scope,
        conversationViewModel = conversationViewModel,
        isGenieResponsePending = isGenieResponsePending,
        content = option.text,
    )
}
