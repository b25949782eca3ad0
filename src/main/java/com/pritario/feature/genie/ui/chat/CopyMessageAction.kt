package com.pritario.feature.genie.ui.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString

internal class CopyMessageAction(
    private val clipboardManager: ClipboardManager,
    private val message: ConversationViewModel.Message,
    private val isContextualMenuShow: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // message must be a ScannedText, or this cast throws ClassCastException before the menu
        // closes.
        clipboardManager.setText(AnnotatedString((message as ConversationViewModel.ScannedText).text))
        isContextualMenuShow.value = false
    }
}
