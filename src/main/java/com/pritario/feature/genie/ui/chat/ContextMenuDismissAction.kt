/*
 * Hides the context menu by setting the shared visibility flag to false.
 */
package com.pritario.feature.genie.ui.chat

import androidx.compose.runtime.MutableState

internal class ContextMenuDismissAction(
    private val isContextualMenuShow: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        isContextualMenuShow.value = false
    }
}
