/*
 * Serializable feedback payload made of a session ID, sent under the key session_id, an action
 * string and a nested Data record.
 */
package com.pritario.genieapp.chat

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.pritario.feature.genie.services.chat.FeedbackRequest")
data class FeedbackRequest(
    @SerialName("session_id")
    val sessionID: String,
    val action: String,
    val data: Data
) {
    /**
     * Only issueType, feedbackRef (serialized as feedback_ref) and verdict have defaults, so only
     * they may be missing from the input; text may be null but must still be present.
     */
    @Serializable
    @SerialName("com.pritario.feature.genie.services.chat.FeedbackRequest.Data")
    data class Data(
        val guid: String,
        val tenant: String,
        val text: String?,
        val language: String,
        val type: String,
        val issueType: String? = null,
        @SerialName("feedback_ref")
        val feedbackRef: String? = null,
        val verdict: String? = null
    )
}
