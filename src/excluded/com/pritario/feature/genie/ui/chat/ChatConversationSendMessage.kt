/*
 * Builds a send handler that takes the message text and hands it to
 * sendMessageAndWaitUntilComplete with the given scope, view model and pending-response flag.
 */
package com.pritario.feature.genie.ui.chat

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope

internal fun ChatConversationSendMessage(
    scope: CoroutineScope,
    conversationViewModel: ConversationViewModel,
    isGenieResponsePending: MutableState<Boolean>,
) = { message: String ->
    sendMessageAndWaitUntilComplete(scope, conversationViewModel, isGenieResponsePending, message)
}
