/*
 * Describes a chat reply as decoded with kotlinx.serialization: a status code and action wrap a
 * Message whose rich contents hold display messages, each able to carry options, a feedback
 * request, a share button and links that hold their own messages and URL indicators. Properties
 * with a null default may be absent from the input. Properties without a default must be present
 * or decoding fails.
 */
package com.pritario.genieapp.chat

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The class-level SerialName sets the descriptor name, which polymorphic decoding would use as a
 * type discriminator; it renames no JSON key. statusCode, action and message have no defaults, so
 * input lacking any of them is rejected.
 */
@Serializable
@SerialName("com.pritario.feature.genie.services.chat.ChatResponse")
data class ChatResponse(
    val statusCode: Int,
    val action: String,
    val message: Message
) {
    /**
     * A message object without richContents decodes to null, not to an empty list.
     */
    @Serializable
    @SerialName("com.pritario.feature.genie.services.chat.ChatResponse.Message")
    data class Message(
        val richContents: List<RichContent>? = null
    )

    @Serializable
    @SerialName("com.pritario.feature.genie.services.chat.ChatResponse.RichContent")
    data class RichContent(
        @SerialName("messageevent") val messageEvent: String? = null,
        val messages: List<RichContentMessage>? = null
    )

    @Serializable
    @SerialName("com.pritario.feature.genie.services.chat.ChatResponse.RichContentMessage")
    data class RichContentMessage(
        @SerialName("feedback_show") val feedbackShow: String? = null,
        @SerialName("feedback_ref") val feedbackRef: String? = null,
        val verdict: String? = null,
        val header: String? = null,
        @SerialName("request_text_feedback") val requestTextFeedback: RequestTextFeedback? = null,
        @SerialName("share_button") val shareButton: ShareButton? = null,
        val body: String? = null,
        val imageText: String? = null,
        val imageType: String? = null,
        val options: List<Option>? = null,
        val links: List<Link>? = null
    )

    @Serializable
    @SerialName("com.pritario.feature.genie.services.chat.ChatResponse.RequestTextFeedback")
    data class RequestTextFeedback(
        val type: String,
        val issueType: String
    )

    @Serializable
    @SerialName("com.pritario.feature.genie.services.chat.ChatResponse.ShareButton")
    data class ShareButton(
        val text: String,
        val url: String
    )

    @Serializable
    @SerialName("com.pritario.feature.genie.services.chat.ChatResponse.Option")
    data class Option(
        val text: String,
        val type: String? = null,
        val issueType: String? = null,
    )

    @Serializable
    @SerialName("com.pritario.feature.genie.services.chat.ChatResponse.Link")
    data class Link(
        val linkText: String? = null,
        val linkType: String? = null,
        val messages: List<LinkMessage>? = null
    )

    @Serializable
    @SerialName("com.pritario.feature.genie.services.chat.ChatResponse.LinkMessage")
    data class LinkMessage(
        val header: String? = null,
        val body: String? = null,
        val imageText: String? = null,
        val imageType: String? = null,
        val indicators: URLIndicator? = null,
        val indicatorCards: String? = null
    )

    @Serializable
    @SerialName("com.pritario.feature.genie.services.chat.ChatResponse.URLIndicator")
    data class URLIndicator(
        @SerialName("URL") val url: String? = null,
        @SerialName("ScanURL") val scanURL: String? = null,
        @SerialName("URLType") val urlType: String? = null,
        @SerialName("URLDesc") val urlDesc: String? = null
    )

    @Serializable
    @SerialName("com.pritario.feature.genie.services.chat.ChatResponse.IndicatorCard")
    data class IndicatorCard(
        val header: String? = null,
        val example: String? = null,
        val explanation: String? = null
    )
}
