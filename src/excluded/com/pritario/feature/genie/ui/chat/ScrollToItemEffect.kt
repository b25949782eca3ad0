/*
 * A coroutine block, usable as an effect body, that jumps the list to index size without
 * animating.
 */
package com.pritario.feature.genie.ui.chat

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope

internal class ScrollToItemEffect(
    private val scrollState: LazyListState,
    private val size: Int
) : suspend CoroutineScope.() -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // The CoroutineScope receiver is unused, and scrollToItem suspends until the jump is done.
        scrollState.scrollToItem(size)
    }
}
