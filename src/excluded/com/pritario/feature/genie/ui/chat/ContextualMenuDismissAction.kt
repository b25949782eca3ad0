/*
 * Closes the contextual menu by setting its shared visibility state to false.
 */
package com.pritario.feature.genie.ui.chat

import androidx.compose.runtime.MutableState

internal class ContextualMenuDismissAction(val isContextualMenuShow: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        isContextualMenuShow.value = false
    }
}
