package com.pritario.feature.genie.ui.chat

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun sendMessageAndWaitUntilComplete(scope: CoroutineScope, conversationViewModel: ConversationViewModel, isGenieResponsePending: MutableState<Boolean>, content: String) {
    // Blank or whitespace-only content sends nothing and is not reported as an interaction.
    if (content.isNotBlank()) {
        scope.launch {
            isGenieResponsePending.value = true
            val sendMessageJob = conversationViewModel.sendMessage(content)
            // The pending flag stays true until the send job finishes, keeping the input hidden
            // meanwhile.
            sendMessageJob.join()
            isGenieResponsePending.value = false
        }
        // When a new user message is sent, notify the app that the
        // user has interacted with genie chat
        conversationViewModel.postUserDidInteractWithChat()
    }
}
