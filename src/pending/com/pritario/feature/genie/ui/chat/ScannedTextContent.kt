package com.pritario.feature.genie.ui.chat

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.pritario.genie.component.SmallTitleText
import kotlin.jvm.internal.Lambda

/**
 * Content of a scanned-text bubble: a long click opens the contextual menu, whose actions can copy
 * through clipboardManager.
 */
internal class ScannedTextContent(
    private val message: ConversationViewModel.UiMessage,
    private val isContextualMenuShow: MutableState<Boolean>,
    private val clipboardManager: ClipboardManager,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    @OptIn(ExperimentalFoundationApi::class)
    override fun invoke(
        composer: Composer,
        p2: Int,
    ) {
        // Runs the body unless the change flags report nothing changed and the composer may skip;
        // in that case the whole group is skipped.
        if ((p2 and 0xb) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    1717130342,
                    p2,
                    -1,
                    "com.pritario.feature.genie.ui.chat.ChatConversation.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ChatConversation.kt:221)",
                )
            }
            composer.startReplaceableGroup(1841440220)

            // Remembered action that shows the contextual menu on long click
            var onLongClick = composer.rememberedValue()
            // Created only when the slot still holds Composer.Empty, so later recompositions reuse
            // the same toggle instance.
            if (onLongClick == Composer.Empty) {
                onLongClick = ContextualMenuToggle(isContextualMenuShow)
                composer.updateRememberedValue(onLongClick)
            }

            composer.endReplaceableGroup()

            @Suppress("UNCHECKED_CAST")
            val modifier = Modifier
                .combinedClickable(
                    onLongClick = onLongClick as () -> Unit,
                    onClick = ScannedTextClick,
                )
                .padding(16.dp)
                .testTag("scanned text")

            // message must be a TextMessage; any other UiMessage type throws ClassCastException
            // here.
            SmallTitleText(
                text = (message as ConversationViewModel.TextMessage).text,
                modifier = modifier,
                color = MaterialTheme.colorScheme.onSurface,
            )

            // Only the extraSmall shape is replaced with 10dp corners for the menu; every other
            // theme shape is kept.
            MaterialTheme(
                shapes = MaterialTheme.shapes.copy(extraSmall = RoundedCornerShape(10.dp)),
                content = ContextualMenuContent(
                    isContextualMenuShow,
                    clipboardManager,
                    message,
                ),
            )

            // Ends the trace only when one is running, matching the start above.
            if (isTraceInProgress()) {
                traceEventEnd()
                return
            }
            return
        }
        composer.skipToGroupEnd()
    }
}
