/*
 * Converts between the wire chat response types, the stored row entities and the domain
 * ChatMessage model. The to...Entity functions turn an incoming response into rows, each stamped
 * with the session id and, for child rows, with a parent row id the caller already holds. Going
 * back, toGenieResponse rebuilds a message from its row plus its loaded links and share info,
 * calling toLink and then toLinkMessage for each link. URL indicators are stored as JSON text and
 * indicator cards as a JSON array string, both read and written through GenieJson.
 */
package com.pritario.feature.genie.data.chat

import com.pritario.feature.genie.data.ChatGenieLink
import com.pritario.feature.genie.data.ChatGenieLinkMessage
import com.pritario.feature.genie.data.ChatGenieLinkWithMessages
import com.pritario.feature.genie.data.ChatGenieMessage
import com.pritario.feature.genie.data.ChatGenieShareInfo
import com.pritario.genieapp.chat.ChatResponse as GenieChatResponse
import com.pritario.genieapp.chat.ErrorReporter
import com.pritario.genieapp.chat.GenieJson
import com.pritario.genieapp.chat.Logger
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.builtins.ArraySerializer

private const val TAG = "ChatModels"

/**
 * Copies type and issueType into the domain RequestFeedback; the second argument is positional and
 * lands in issueType only because of its order.
 */
internal fun GenieChatResponse.RequestTextFeedback.toRequestFeedback(): ChatResponse.RequestFeedback {
    return ChatResponse.RequestFeedback(
        type = type,
        issueType
    )
}

/**
 * Builds one child row under the link row whose id is linkId; indicatorCards is stored unchanged
 * as the wire string.
 */
internal fun GenieChatResponse.LinkMessage.toLinkMessageEntity(
    linkId: Long,
    sessionID: String,
): ChatGenieLinkMessage {

    // A null indicators value stays null, so no JSON text is written for a link message without an
    // indicator.
    val urlIndicatorJson = indicators?.let {
        GenieJson.encodeToString(
            GenieChatResponse.URLIndicator.serializer(),
            it
        )
    }

    return ChatGenieLinkMessage(
        linkId = linkId,
        sessionId = sessionID,
        header = header,
        body = body,
        imageText = imageText,
        imageType = imageType,
        indicators = urlIndicatorJson,
        indicatorCards = indicatorCards,
    )
}

/**
 * Null header or body become empty strings because the row keeps them non-null. hasFeedback is
 * true only for the exact text "true", so null, "false" or "True" all give false.
 */
internal fun GenieChatResponse.RichContentMessage.toGenieMessageEntity(
    sessionID: String,
    event: String?,
): ChatGenieMessage {
    return ChatGenieMessage(
        sessionId = sessionID,
        header = header ?: "",
        body = body ?: "",
        hasFeedback = (feedbackShow ?: "false") == "true",
        feedbackRef = feedbackRef,
        verdict = verdict,
        imageText = imageText,
        imageType = imageType,
        event = event,
    )
}

/**
 * Builds the link row under the genie message row whose id is messageId.
 */
internal fun GenieChatResponse.Link.toLinkEntity(
    messageId: Long,
    sessionID: String,
) = ChatGenieLink(
    messageId = messageId,
    sessionId = sessionID,
    linkText = linkText,
    linkType = linkType,
)

/**
 * Each stored link keeps its row id, and each of its ChatGenieLinkMessage rows becomes one
 * LinkMessage, in the same order.
 */
internal fun ChatGenieLinkWithMessages.toLink() = ChatMessage.GenieResponse.Link(
    id = message.id,
    linkText = message.linkText,
    linkType = message.linkType,
    linkMessages = linkMessages.map { linkMessage ->
        linkMessage.toLinkMessage()
    }
)

/**
 * The opt-in is needed for the ArraySerializer overload that takes a KClass.
 */
@OptIn(ExperimentalSerializationApi::class)
internal fun ChatGenieLinkMessage.toLinkMessage(): ChatMessage.GenieResponse.LinkMessage {
    // Reads the JSON written by toLinkMessageEntity with the same serializer, so both sides must change
    // together.
    val urlIndicator =
        indicators?.let { GenieJson.decodeFromString(GenieChatResponse.URLIndicator.serializer(), it) }
    // Indicator cards are stored as a JSON array string; unparsable data yields an empty list.
    val urlIndicatorCards = indicatorCards?.let { arrayAsString ->
        try {
            GenieJson.setup()
            GenieJson.decodeFromString(
                ArraySerializer(
                    GenieChatResponse.IndicatorCard::class,
                    GenieChatResponse.IndicatorCard.serializer()
                ),
                arrayAsString
            ).toList()
        } catch (e: Exception) {
            // The raw string goes to both the log and the error report, then parsing falls back to
            // no cards.
            Logger.log(TAG, "Failed to parse string $arrayAsString into <IndicatorCard>: ${e.message}")
            ErrorReporter.getInstance().apply {
                message("Failed to parse string $arrayAsString into <IndicatorCard>, error: ${e.message}")
                recordException(e)
            }
            // A null column also ends as an empty list through the elvis below, so the result
            // always has a non-null indicatorCards.
            emptyList()
        }
    } ?: emptyList()

    return ChatMessage.GenieResponse.LinkMessage(
        header = header,
        body = body,
        imageText = imageText,
        imageType = imageType,
        indicator = urlIndicator?.let {
            // The wire key ScanURL maps to scanURL here.
            ChatMessage.GenieResponse.URLIndicator(
                url = it.url,
                scanURL = it.scanURL,
                urlType = it.urlType,
                urlDesc = it.urlDesc
            )
        },
        indicatorCards = urlIndicatorCards.map {
            // Each decoded card copies its three nullable fields as they are, so a card with all
            // fields missing is still kept.
            ChatMessage.GenieResponse.IndicatorCard(
                header = it.header,
                example = it.example,
                explanation = it.explanation
            )
        }
    )
}

internal fun ChatGenieShareInfo.toShareButton() = ChatMessage.GenieResponse.ShareButton(
    text = text,
    url = url
)

/**
 * The caller loads the related link rows and share info for this message and passes them in. links
 * on the result is always a list here, keeping the order of linkMessages, and the row's timestamp
 * becomes timeStamp.
 */
internal fun ChatGenieMessage.toGenieResponse(
    linkMessages: List<ChatGenieLinkWithMessages>,
    shareButton: ChatGenieShareInfo?,
): ChatMessage.GenieResponse {
    return ChatMessage.GenieResponse(
        timeStamp = timestamp,
        header = header,
        body = body,
        imageText = imageText,
        imageType = imageType,
        shareButton = shareButton?.toShareButton(),
        hasFeedback = hasFeedback,
        feedbackRef = feedbackRef,
        verdict = verdict,
        event = event,
        links = linkMessages.map {
            it.toLink()
        }
    )
}

/**
 * Builds a ChatGenieShareInfo for the genie message row id given as messageId.
 */
internal fun GenieChatResponse.ShareButton.toShareInfoEntity(
    messageId: Long,
    sessionID: String,
) = ChatGenieShareInfo(
    messageId = messageId,
    sessionId = sessionID,
    text = text,
    url = url
)
