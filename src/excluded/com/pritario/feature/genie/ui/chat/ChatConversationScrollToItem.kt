/*
 * Jumps the lazy list to index size without animating the scroll.
 */
package com.pritario.feature.genie.ui.chat

import androidx.compose.foundation.lazy.LazyListState

internal suspend fun scrollToItemCoroutine(scrollState: LazyListState, size: Int) {
    scrollState.scrollToItem(size)
}
