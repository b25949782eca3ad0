/*
 * Renders the single menu entry with the copy label and icon. Clicking it copies the message's
 * text to the clipboard and then closes the menu through the same shared flag.
 */
package com.pritario.feature.genie.ui.chat

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager

@Composable
internal fun ColumnScope.DropdownMenuItemContent(
    clipboardManager: ClipboardManager,
    message: ConversationViewModel.Message,
    isContextualMenuShow: MutableState<Boolean>
) {
    // CopyMessageAction casts the message to ScannedText, so any other Message type throws on
    // click.
    DropdownMenuItem(
        text = CopyMenuItemLabel,
        onClick = CopyMessageAction(clipboardManager, message, isContextualMenuShow),
        trailingIcon = CopyMenuItemIcon
    )
}
