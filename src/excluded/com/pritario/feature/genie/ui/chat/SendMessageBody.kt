/*
 * Sends a non-blank user message for the current session and applies the reply to the view model's
 * options, feedback and error state.
 */
package com.pritario.feature.genie.ui.chat

import com.pritario.genieapp.chat.ErrorReporter
import com.pritario.genieapp.chat.Logger
import kotlinx.coroutines.CancellationException

internal suspend fun ConversationViewModel.sendMessageBody(message: String) {
    if (message.isBlank()) return
    try {
        // If a text feedback request is pending, this message becomes its answer, and the request
        // is cleared before sending.
        pendingRequestFeedback?.let {
            userFeedback.recordUserMessage(message, it.issueType)
            setPendingRequestFeedback(null)
        }
        val response = chatRepository.sendMessage(
            sessionId,
            message,
            isStreamingEnabled = isStreamingEnabled,
        ).getOrThrow()
        // When the session has ended, the pending option's feedback is recorded, the service
        // session ends and the options are cleared.
        if (response.isSessionEnded) {
            pendingOption?.let {
                userFeedback.recordFeedback(it.issueType!!, it.text)
            }
            genieService?.endSession()
            chatOptions.value = emptyList()
            return
        }
        chatOptions.value = response.options
        response.requestTextFeedback?.let { setPendingRequestFeedback(it) }
    } catch (e: CancellationException) {
        // Leaving the chat cancels the send; that is no failure.
        throw e
    } catch (e: Exception) {
        Logger.d("ConversationViewModel", "Failed to send user message")
        ErrorReporter.instance.recordException(e)
        _errorState.value = true
        genieService?.endSession()
    }
}
