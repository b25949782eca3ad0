/*
 * Opens the contextual menu by setting its shared visibility state to true.
 */
package com.pritario.feature.genie.ui.chat

import androidx.compose.runtime.MutableState

internal class ContextualMenuShowSetter(val isContextualMenuShow: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        isContextualMenuShow.value = true
    }
}
