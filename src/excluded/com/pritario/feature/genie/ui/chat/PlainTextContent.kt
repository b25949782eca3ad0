/*
 * Composable content lambda, taking the Composer and a changed-bits int, that shows a plain text
 * message as a small title in the onSurface color with 16 dp padding. It emits the text inside
 * trace events when tracing is active.
 */
package com.pritario.feature.genie.ui.chat

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.pritario.genie.component.SmallTitleText
import kotlin.jvm.internal.Lambda

internal class PlainTextContent(
    private val message: ConversationViewModel.UiMessage,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    override fun invoke(
        composer: Composer,
        p2: Int,
    ) {
        // The body is skipped only when the masked bits equal 2 and the composer reports it can
        // skip; otherwise the text is composed.
        if ((p2 and 0xb) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1011127842,
                    p2,
                    -1,
                    "com.pritario.feature.genie.ui.chat.ChatConversation.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ChatConversation.kt:306)",
                )
            }
            // message must be a PlainTextMessage; any other type throws ClassCastException.
            SmallTitleText(
                text = (message as ConversationViewModel.PlainTextMessage).text,
                modifier = Modifier.padding(16.dp),
                color = MaterialTheme.colorScheme.onSurface,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
                return
            }
            return
        }
        // When skipping, the group's existing content is kept as it is.
        composer.skipToGroupEnd()
    }
}
