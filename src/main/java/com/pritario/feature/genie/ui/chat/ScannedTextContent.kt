/*
 * Composable that shows scanned text as a long-clickable title and hosts its contextual menu. A
 * long click runs ContextMenuOpenAction on the shared isContextualMenuShow state.
 * ContextMenuContent gets the same state, the clipboard manager and the message, and is drawn
 * under a MaterialTheme whose extraSmall shape has 10 dp corners.
 */
package com.pritario.feature.genie.ui.chat

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.pritario.genie.component.SmallTitleText

@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun ScannedTextContent(
    message: ConversationViewModel.Message,
    isContextualMenuShow: MutableState<Boolean>,
    clipboardManager: ClipboardManager,
) {
    // Remembered action that shows the contextual menu on long click, so later recompositions
    // reuse the same toggle instance.
    val onLongClick = remember { ContextMenuOpenAction(isContextualMenuShow) }

    // combinedClickable comes before padding, so the clickable area includes the 16 dp padding. A
    // plain tap runs ContextMenuEmptyAction. The test tag lets UI tests find the text.
    val modifier = Modifier
        .combinedClickable(
            onLongClick = onLongClick,
            onClick = ContextMenuEmptyAction,
        )
        .padding(16.dp)
        .testTag("scanned text")

    // message must be a ScannedText; any other Message type throws ClassCastException
    // here.
    SmallTitleText(
        text = (message as ConversationViewModel.ScannedText).text,
        modifier = modifier,
        color = MaterialTheme.colorScheme.onSurface,
    )

    // copy replaces only extraSmall and keeps the other current shapes for the content inside this
    // theme.
    MaterialTheme(
        shapes = MaterialTheme.shapes.copy(extraSmall = RoundedCornerShape(10.dp)),
        content = {
            ContextMenuContent(
                isContextualMenuShow,
                clipboardManager,
                message,
            )
        },
    )
}
