package com.pritario.feature.genie.ui.chat

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import kotlin.jvm.internal.Lambda

/**
 * Renders a response card, wiring feedback, share and link clicks to the view model and caller
 * callbacks.
 */
internal class GenieResponseContent(
    private val allowMessageFeedback: Boolean,
    private val message: ConversationViewModel.UiMessage,
    private val conversationViewModel: ConversationViewModel,
    private val onClickLink: (String) -> Unit,
    private val onClickShare: (String, String) -> Unit,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    override fun invoke(
        composer: Composer,
        p2: Int,
    ) {
        if ((p2 and 0xb) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1105721137,
                    p2,
                    -1,
                    "com.pritario.feature.genie.ui.chat.ChatConversation.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ChatConversation.kt:330)",
                )
            }
            val response = (message as ConversationViewModel.GenieResponseMessage).response
            // Feedback appears only when the caller allows it and the response has feedback.
            val showFeedback = allowMessageFeedback && response.hasFeedback
            val header = response.header
            val body = response.body
            val imageType = response.imageType
            val imageText = response.imageText
            // The card receives only whether a share button exists; ShareAction reads its text and
            // url on click.
            val shareButton = response.shareButton != null
            // Only links with a text are shown, each paired with its click action
            val links = response.links?.mapNotNull {
                // A link whose linkText is null is dropped, and a null links list gives an empty
                // list.
                it.linkText?.let { linkText ->
                    Pair(
                        linkText,
                        LinkClickAction(
                            conversationViewModel,
                            onClickLink,
                            it,
                        ),
                    )
                }
            } ?: emptyList()
            // New action objects are built on every run of this body; each holds this message and
            // view model.
            GenieResponseCard(
                showFeedback = showFeedback,
                header = header,
                body = body,
                imageType = imageType,
                imageText = imageText,
                shareButton = shareButton,
                links = links,
                onFeedbackUp = FeedbackUpAction(
                    conversationViewModel,
                    message,
                ),
                onFeedbackDown = FeedbackDownAction(
                    conversationViewModel,
                    message,
                ),
                onClickShare = ShareAction(message, onClickShare),
            )
            if (isTraceInProgress()) {
                traceEventEnd()
                return
            }
            return
        }
        composer.skipToGroupEnd()
    }
}
