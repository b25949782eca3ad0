/*
 * Shows a dropdown menu anchored near its parent whose visibility follows the shared
 * isContextualMenuShow flag. Dismissing the menu clears that flag through
 * ContextMenuDismissAction, and choosing the copy item copies the message and clears the flag as
 * well. The menu's only content comes from DropdownMenuItemContent.
 */
package com.pritario.feature.genie.ui.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp

@Composable
internal fun ContextMenuContent(
    isContextualMenuShow: MutableState<Boolean>,
    clipboardManager: ClipboardManager,
    message: ConversationViewModel.Message
) {
    DropdownMenu(
        expanded = isContextualMenuShow.value,
        onDismissRequest = remember { ContextMenuDismissAction(isContextualMenuShow) },
        modifier = Modifier
            .shadow(3.dp)
            .background(
                color = when {
                    // In dark theme the surfaceVariant color is used, and otherwise the plain
                    // surface color.
                    isSystemInDarkTheme() -> MaterialTheme.colorScheme.surfaceVariant

                    else -> MaterialTheme.colorScheme.surface
                }
            )
            .testTag("drop down"),
        offset = DpOffset(5.dp, 10.dp),
        content = { DropdownMenuItemContent(clipboardManager, message, isContextualMenuShow) }
    )
}
