package com.pritario.feature.genie.ui.chat

import androidx.compose.runtime.MutableState

import com.pritario.feature.genie.data.chat.ChatSnapshot

import kotlinx.coroutines.CoroutineScope

/**
 * Returns a handler that sends the chosen option's message.
 */
internal fun ChatConversationOptionSelected(
    conversationViewModel: ConversationViewModel,
    scope: CoroutineScope,
    isGenieResponsePending: MutableState<Boolean>,
) = { option: ChatSnapshot.ChatEntry ->
    option.reviewStatus?.let {
        conversationViewModel.reviewStatus = it
    }
    sendMessageAndWaitUntilComplete(
        scope = scope,
        conversationViewModel = conversationViewModel,
        isGenieResponsePending = isGenieResponsePending,
        message = option.message,
    )
}
