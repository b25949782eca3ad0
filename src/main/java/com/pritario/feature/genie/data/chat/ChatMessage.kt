/*
 * Domain model for the chat transcript: a sealed ChatMessage is either a user's text or a genie
 * response, both carrying a timestamp. A genie response nests its links, each link's messages, an
 * optional URL indicator, indicator cards and an optional share button, and each of these mirrors
 * a row or JSON value that the mapper rebuilds.
 */
package com.pritario.feature.genie.data.chat

sealed class ChatMessage {
    /**
     * Each subclass fills this from its constructor, so any ChatMessage can be read without
     * checking its type.
     */
    abstract val timeStamp: Long

    data class UserMessage(
        override val timeStamp: Long,
        val text: String
    ) : ChatMessage()

    /**
     * Built from a stored ChatGenieMessage by toGenieResponse, where links comes back as a list, empty
     * when nothing is stored.
     */
    data class GenieResponse(
        override val timeStamp: Long,
        val header: String,
        val body: String,
        val imageText: String?,
        val imageType: String?,
        val shareButton: ShareButton?,
        val hasFeedback: Boolean,
        val feedbackRef: String?,
        val verdict: String?,
        val event: String?,
        val links: List<Link>?,
    ) : ChatMessage() {

        /**
         * id is the row id of the stored link, so it stays the same each time the link is loaded.
         */
        data class Link(
            val id: Long,
            val linkText: String?,
            val linkType: String?,
            val linkMessages: List<LinkMessage>
        )

        /**
         * indicatorCards is never null; it is empty when nothing was stored or the stored JSON
         * could not be parsed.
         */
        data class LinkMessage(
            val header: String?,
            val body: String?,
            val imageText: String?,
            val imageType: String?,
            val indicator: URLIndicator?,
            val indicatorCards: List<IndicatorCard>,
        )

        data class URLIndicator(
            val url: String?,
            val scanURL: String?,
            val urlType: String?,
            val urlDesc: String?,
        )

        data class IndicatorCard(
            val header: String?,
            val example: String?,
            val explanation: String?,
        )

        /**
         * Both fields are non-null, copied unchanged from the stored share info.
         */
        data class ShareButton(
            val text: String,
            val url: String
        )
    }
}
