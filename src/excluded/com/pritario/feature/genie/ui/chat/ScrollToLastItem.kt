/*
 * Suspends while the list animates its scroll to the item at index size.
 */
package com.pritario.feature.genie.ui.chat

import androidx.compose.foundation.lazy.LazyListState

internal suspend fun scrollToLastItem(scrollState: LazyListState, size: Int) {
    scrollState.animateScrollToItem(size)
}
