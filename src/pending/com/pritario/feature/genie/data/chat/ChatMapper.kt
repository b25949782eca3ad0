package com.pritario.feature.genie.data.chat

import com.pritario.genieapp.chat.ArraySerializer
import com.pritario.genieapp.chat.ChatResponse as GenieChatResponse
import com.pritario.genieapp.chat.ErrorReporter
import com.pritario.genieapp.chat.GenieEntity
import com.pritario.genieapp.chat.GenieJson
import com.pritario.genieapp.chat.LinkMessageEntity
import com.pritario.genieapp.chat.LinkWithMessages
import com.pritario.genieapp.chat.Logger
import com.pritario.genieapp.chat.MessageEntity
import com.pritario.genieapp.chat.ShareButtonEntity

private const val TAG = "ChatModels"

/**
 * issueType is passed by position as the second argument.
 */
internal fun GenieChatResponse.RequestTextFeedback.toRequestFeedback(): ChatResponse.RequestFeedback {
    return ChatResponse.RequestFeedback(
        type = type,
        issueType
    )
}

/**
 * indicatorCards is copied through unchanged; toLinkMessage later parses it as a JSON array
 * string.
 */
internal fun GenieChatResponse.LinkMessage.toGenieEntity(
    timeStamp: Long,
    sessionID: String,
): LinkMessageEntity {

    // A null indicator stays null rather than becoming an encoded empty object.
    val urlIndicatorJson = indicators?.let {
        GenieJson.encodeToString(
            GenieChatResponse.URLIndicator.serializer(),
            it
        )
    }

    return LinkMessageEntity(
        timeStamp = timeStamp,
        sessionId = sessionID,
        header = header,
        body = body,
        imageText = imageText,
        imageType = imageType,
        indicator = urlIndicatorJson,
        indicatorCards = indicatorCards,
    )
}

internal fun GenieChatResponse.RichContentMessage.toFeedbackEntity(
    sessionID: String,
    event: String?,
): GenieEntity {
    return GenieEntity(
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

internal fun GenieChatResponse.Link.toMessageEntity(
    timeStamp: Long,
    sessionID: String,
) = MessageEntity(
    timeStamp = timeStamp,
    sessionId = sessionID,
    linkText = linkText,
    linkType = linkType,
)

/**
 * Each stored link keeps its row id, and each of its LinkMessageEntity rows becomes one
 * LinkMessage, in the same order.
 */
internal fun LinkWithMessages.toLink() = ChatMessage.GenieResponse.Link(
    id = message.id,
    linkText = message.linkText,
    linkType = message.linkType,
    linkMessages = linkMessages.map { linkMessage ->
        linkMessage.toLinkMessage()
    }
)

internal fun LinkMessageEntity.toLinkMessage(): ChatMessage.GenieResponse.LinkMessage {
    // Reads the JSON written by toGenieEntity with the same serializer, so both sides must change
    // together.
    val urlIndicator =
        indicator?.let { GenieJson.decodeFromString(GenieChatResponse.URLIndicator.serializer(), it) }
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
            // The raw string goes into both the log and the error report, and the message is still
            // built, just without cards.
            Logger.log(TAG, "Failed to parse string $arrayAsString into <IndicatorCard>: ${e.message}")
            ErrorReporter.getInstance().apply {
                message("Failed to parse string $arrayAsString into <IndicatorCard>, error: ${e.message}")
                recordException(e)
            }
            emptyList()
        }
    } ?: emptyList()

    return ChatMessage.GenieResponse.LinkMessage(
        header = header,
        body = body,
        imageText = imageText,
        imageType = imageType,
        indicator = urlIndicator?.let {
            // The wire field scanUrl maps to scanURL here.
            ChatMessage.GenieResponse.URLIndicator(
                url = it.url,
                scanURL = it.scanUrl,
                urlType = it.urlType,
                urlDesc = it.urlDesc
            )
        },
        indicatorCards = urlIndicatorCards.map {
            ChatMessage.GenieResponse.IndicatorCard(
                header = it.header,
                example = it.example,
                explanation = it.explanation
            )
        }
    )
}

internal fun ShareButtonEntity.toShareButton() = ChatMessage.GenieResponse.ShareButton(
    text = text,
    url = url
)

internal fun GenieEntity.toGenieResponse(
    linkMessages: List<LinkWithMessages>,
    shareButton: ShareButtonEntity?,
): ChatMessage.GenieResponse {
    return ChatMessage.GenieResponse(
        timeStamp = timeStamp,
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
 * Builds a ShareButtonEntity, stamped with the given timestamp and session id.
 */
internal fun GenieChatResponse.ShareButton.toLinkEntity(
    timeStamp: Long,
    sessionID: String,
) = ShareButtonEntity(
    timeStamp = timeStamp,
    sessionId = sessionID,
    text = text,
    url = url
)
