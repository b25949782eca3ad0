package com.pritario.feature.genie.ui.chat

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager

/**
 * Renders the single menu item. The ColumnScope receiver is never used.
 */
internal class DropdownMenuItemContent(
    private val clipboardManager: ClipboardManager,
    private val message: ConversationViewModel.Message,
    private val isContextualMenuShow: MutableState<Boolean>
) : @Composable ColumnScope.() -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        // The click handler is not remembered, so each recomposition builds a new
        // CopyMessageAction.
        DropdownMenuItem(
            text = `ComposableSingletons$ChatConversationKt`.copyItemText,
            onClick = CopyMessageAction(clipboardManager, message, isContextualMenuShow),
            trailingIcon = `ComposableSingletons$ChatConversationKt`.copyItemTrailingIcon
        )
    }
}
