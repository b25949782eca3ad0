/*
 * Composable that unpacks a GenieMessage's response into GenieResponseCard's parameters and builds
 * its click callbacks. Feedback buttons need both the caller's allowMessageFeedback flag and the
 * response's hasFeedback. The share button shows only when shareButton is not null. The callbacks
 * are action objects that hold the view model, the message and the caller's handlers.
 */
package com.pritario.feature.genie.ui.chat

import androidx.compose.runtime.Composable

@Composable
internal fun GenieResponseContent(
    allowMessageFeedback: Boolean,
    message: ConversationViewModel.Message,
    conversationViewModel: ConversationViewModel,
    onClickLink: (Long) -> Unit,
    onClickShare: (String, String) -> Unit,
) {
    // message must be a GenieMessage; any other type throws ClassCastException.
    val response = (message as ConversationViewModel.GenieMessage).genieResponse
    val showFeedback = allowMessageFeedback && response.hasFeedback
    val header = response.header
    val body = response.body
    val imageType = response.imageType
    val imageText = response.imageText
    val shareButton = response.shareButton != null
    // Only links with a text are shown, each paired with its click action
    val links = response.links?.mapNotNull {
        // For example, links [A with text "Docs", B with null text] become one pair ("Docs",
        // action for A), and a null list becomes empty.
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
    GenieResponseCard(
        isFeedBackShow = showFeedback,
        header = header,
        body = body,
        imageType = imageType,
        imageText = imageText,
        showShareButton = shareButton,
        links = links,
        onThumbsUpClick = FeedbackUpAction(
            conversationViewModel,
            message,
        ),
        onThumbsDownClick = FeedbackDownAction(
            conversationViewModel,
            message,
        ),
        onShareButtonClick = ShareAction(message, onClickShare),
    )
}
