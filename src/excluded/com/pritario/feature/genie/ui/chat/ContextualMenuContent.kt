/*
 * Shows a shadowed, theme-coloured dropdown menu whose visibility comes from a shared boolean
 * state. Dismissing the menu sets that same state to false, and its single item is built from the
 * clipboard manager, the message and the same state.
 */
package com.pritario.feature.genie.ui.chat

import androidx.compose.foundation.background
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import common.CommonUtils
import composeutils.ComposeUtils

@Composable
internal fun ContextualMenuContent(
    isContextualMenuShow: MutableState<Boolean>,
    clipboardManager: ClipboardManager,
    message: ConversationViewModel.Message,
    menuItemText: @Composable () -> Unit,
    menuItemTrailingIcon: @Composable () -> Unit
) {
    // Reading the state value during composition means any change to it recomposes this function
    // and opens or closes the menu.
    val expanded = isContextualMenuShow.value
    // Passed as the DropdownMenu offset, which shifts the menu from its anchor position.
    val offset = CommonUtils.dpOffset(5.dp, 10.dp)
    val shadowModifier = Modifier.shadow(3.dp)
    // Menu background differs between dark and light theme.
    val color = if (ComposeUtils.isDarkTheme()) {
        MaterialTheme.colorScheme.z()
    } else {
        MaterialTheme.colorScheme.w()
    }
    // The "drop down" test tag lets UI tests find the menu by that name.
    val modifier = shadowModifier.background(color).testTag("drop down")
    // Keyed on the state object, so the same dismiss action is reused across recompositions; a new
    // one is built only when a different MutableState is passed.
    val onDismissRequest = remember(isContextualMenuShow) {
        ContextualMenuDismissAction(isContextualMenuShow)
    }
    DropdownMenu(expanded, onDismissRequest, modifier, offset) {
        DropdownMenuContent(clipboardManager, message, isContextualMenuShow, menuItemText, menuItemTrailingIcon)
    }
}
