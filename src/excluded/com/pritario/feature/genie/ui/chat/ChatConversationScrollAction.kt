/*
 * Returns a handler that launches a coroutine in scope to scroll scrollState to index size, so
 * callers need no coroutine.
 */
package com.pritario.feature.genie.ui.chat

import androidx.compose.foundation.lazy.LazyListState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun ChatConversationScrollAction(
    scope: CoroutineScope,
    scrollState: LazyListState,
    size: Int,
): () -> Unit = {
    scope.launch {
        scrollToItemCoroutine(scrollState, size)
    }
}
