/*
 * Result of a chat turn: whether the session ended, answer options and an optional text-feedback
 * request.
 */
package com.pritario.feature.genie.data.chat

data class ChatResponse(
    val isSessionEnded: Boolean,
    val options: List<Option>,
    val requestTextFeedback: RequestFeedback?,
) {
    data class Option(val text: String, val type: String?, val issueType: String?)

    data class RequestFeedback(val type: String, val issueType: String)
}
