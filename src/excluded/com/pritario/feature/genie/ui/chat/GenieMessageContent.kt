/*
 * Draws a card reply from a Genie response as a composable body taking a Composer and change
 * flags. It reads the response from the message and passes its text fields, its titled links and
 * two feedback handlers to GenieResponseCard. All of these share the same view model and scope,
 * and feedback shows only when both flags allow it.
 */
package com.pritario.feature.genie.ui.chat

import androidx.compose.runtime.Composer

import kotlin.jvm.internal.Lambda

import kotlinx.coroutines.CoroutineScope

internal class GenieMessageContent(
    private val allowMessageFeedback: Boolean,
    private val message: ConversationViewModel.Message,
    private val conversationViewModel: ConversationViewModel,
    private val onClickLink: (Long) -> Unit,
    private val scope: CoroutineScope,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    override fun invoke(p1: Composer, p2: Int) {
        // Skips the group and keeps the earlier output when the flags match this pattern and the
        // composer allows skipping.
        if ((p2 and 0b1011) == 0b0010 && p1.skipping) {
            p1.skipToGroupEnd()
        } else {
            val genie = (message as ConversationViewModel.CardMessage).genieResponse
            GenieResponseCard(
                null,
                allowMessageFeedback && genie.showFeedback,
                genie.title,
                genie.summary,
                genie.details,
                genie.footer,
                genie.links?.let {
                    // Links with a null title are dropped, so three links with one untitled give
                    // two pairs; a null list gives none.
                    it.mapNotNull { link
                        ->
                        link.title?.let { title ->
                            title to LinkClickAction(conversationViewModel, onClickLink, link)
                        }
                    }
                } ?: emptyList(),
                PositiveFeedbackClick(
                    scope,
                    conversationViewModel,
                    message
                ),
                NegativeFeedbackClick(
                    scope,
                    conversationViewModel,
                    message
                ),
                p1,
                2097152,
                1,
            )
        }
    }

}
