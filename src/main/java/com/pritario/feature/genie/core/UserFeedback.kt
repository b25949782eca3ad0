package com.pritario.feature.genie.core

import com.pritario.feature.genie.services.GenieService

/** The user's report on one session, sent to the server as text feedback. */
class UserFeedback(private val sessionID: String, private val service: GenieService?) {
    enum class FeedbackIssue {
        INCORRECT_SCAM_ASSESSMENT,
        INCORRECT_THREAT_ASSESSMENT,
        INCORRECT_RESPONSE_FROM_CHATBOT,
        OTHER,
    }

    /** Without a live service (a session that has ended) nothing can be sent. */
    suspend fun sendFeedback(issue: FeedbackIssue, comment: String?) =
        service?.sendFeedback(sessionID, comment, type = "text", issueType = issue.name)
}
