/*
 * Adds one lazy-list entry per conversation message, each drawn by ChatConversationItemContent
 * with the shared image state and callbacks. While showScanningOrb is true, it then appends a
 * single ScanningOrb entry.
 */
package com.pritario.feature.genie.ui.chat

import android.graphics.Bitmap

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp

import kotlinx.coroutines.CoroutineScope

internal fun LazyListScope.ChatConversationItems(
    uiState: ConversationViewModel.UiState,
    imageMaxHeight: MutableState<Dp>,
    image: MutableState<Bitmap?>,
    allowMessageFeedback: Boolean,
    conversationViewModel: ConversationViewModel,
    onClickLink: (Long) -> Unit,
    scope: CoroutineScope,
    showScanningOrb: MutableState<Boolean>,
) {
    items(uiState.messages) { item ->
        ChatConversationItemContent(
            item = item,
            imageMaxHeight = imageMaxHeight,
            image = image,
            allowMessageFeedback = allowMessageFeedback,
            conversationViewModel = conversationViewModel,
            onClickLink = onClickLink,
            scope = scope,
        )
    }

    // The orb is added after all messages, so it is the last entry, at index messages.size.
    if (showScanningOrb.value) {
        item {
            ScanningOrb()
        }
    }
}
