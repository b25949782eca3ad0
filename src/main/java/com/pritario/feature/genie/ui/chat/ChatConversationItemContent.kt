/*
 * Renders one conversation message according to its type. Scanned text and user messages go in the
 * user's bubble. A scanned image sits in a bubble taking the right 80% of the row, and a Genie
 * reply shows an optional event line above a selectable response. The scanned-image branch also
 * grows the shared imageMaxHeight as rows are measured, so every image row caps its height at the
 * widest bubble measured so far. Messages of any other type render nothing.
 */
package com.pritario.feature.genie.ui.chat

import android.graphics.Bitmap
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.pritario.genie.component.ChatBubble
import com.pritario.genie.component.GenieText

@Composable
internal fun LazyItemScope.ChatConversationItemContent(
    item: ConversationViewModel.Message,
    imageMaxHeight: MutableState<Dp>,
    image: MutableState<Bitmap?>,
    allowMessageFeedback: Boolean,
    conversationViewModel: ConversationViewModel,
    onClickLink: (Long) -> Unit,
    onClickShare: (String, String) -> Unit,
) {
    // Read here so the onSizeChanged callback below can convert pixels to dp, because composition
    // locals can't be read inside that callback.
    val density = LocalDensity.current
    when {
        // Each is check also smart-casts item, so the branch can pass it on as that subtype.
        item is ConversationViewModel.ScannedText -> {
            // This is remembered per list item, so each scanned-text bubble keeps its own menu
            // flag across recompositions.
            val isContextualMenuShow = remember { mutableStateOf(false) }
            val clipboardManager = LocalClipboardManager.current
            ChatBubble(
                isUserMe = true,
                content = {
                    ScannedTextContent(
                        isContextualMenuShow = isContextualMenuShow,
                        message = item,
                        clipboardManager = clipboardManager,
                    )
                },
            )
        }
        item is ConversationViewModel.ScannedImage -> {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .sizeIn(maxHeight = imageMaxHeight.value)
                    .onSizeChanged { size ->
                        val currentBubbleWidth = with(
                            density,
                        ) { (size.width * 0.8f).toInt().toDp() }

                        // The height cap only ever rises. For example, a 1000 px row at density 2
                        // gives a bubble width of 800 px, or 400 dp; if the cap was 300 dp, it
                        // becomes 400 dp, which relaxes sizeIn for this row and for every other
                        // image row sharing the state.
                        if (currentBubbleWidth > imageMaxHeight.value) {
                            imageMaxHeight.value = currentBubbleWidth
                        }
                    },
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // This 20% spacer pushes the bubble, which fills 80% of the row, to the right
                // edge; the 0.8 factor above matches that share.
                Box(modifier = Modifier.weight(.2f))
                ChatBubble(
                    isUserMe = true,
                    modifier = Modifier
                        .fillMaxWidth(.8f)
                        .sizeIn(maxWidth = 1000.dp),
                    content = {
                        ImageContent(item, image)
                    },
                )
            }
        }
        item is ConversationViewModel.UserMessage -> {
            ChatBubble(
                isUserMe = true,
                content = {
                    UserMessageContent(item)
                },
            )
        }
        item is ConversationViewModel.GenieMessage -> {
            // When the event text is present, it appears as its own left-aligned line before the
            // response; a null event skips that row.
            val intro = item.genieResponse.event
            if (intro != null) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                ) {
                    GenieText(
                        text = intro,
                        modifier = Modifier.padding(16.dp).testTag("message event"),
                        color = MaterialTheme.colorScheme.onSurface,
                    )
                }
            }
            // SelectionContainer lets the user select and copy text in the response content.
            SelectionContainer {
                GenieResponseContent(
                    allowMessageFeedback,
                    item,
                    conversationViewModel,
                    onClickLink,
                    onClickShare,
                )
            }
        }
    }
}
