/*
 * Renders the menu's single item using the caller's text and trailing icon.
 */
package com.pritario.feature.genie.ui.chat

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager

@Composable
internal fun ColumnScope.DropdownMenuContent(
    clipboardManager: ClipboardManager,
    message: ConversationViewModel.Message,
    isContextualMenuShow: MutableState<Boolean>,
    menuItemText: @Composable () -> Unit,
    menuItemTrailingIcon: @Composable () -> Unit
) {
    // The click handler gets the clipboard manager, the message and the menu state, and a new
    // handler instance is built on every recomposition.
    DropdownMenuItem(
        text = menuItemText,
        onClick = CopyMessageAction(clipboardManager, message, isContextualMenuShow),
        trailingIcon = menuItemTrailingIcon
    )
}
