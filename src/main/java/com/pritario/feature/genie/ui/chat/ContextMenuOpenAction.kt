/*
 * Shows the context menu by setting the shared visibility flag to true.
 */
package com.pritario.feature.genie.ui.chat

import androidx.compose.runtime.MutableState

internal class ContextMenuOpenAction(
    private val isContextualMenuShow: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        isContextualMenuShow.value = true
    }
}
