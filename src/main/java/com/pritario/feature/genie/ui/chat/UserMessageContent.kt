package com.pritario.feature.genie.ui.chat

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.pritario.genie.component.GenieText

/**
 * Renders the user's prompt. The message must be a UserMessage, or the cast throws
 * ClassCastException.
 */
@Composable
internal fun UserMessageContent(message: ConversationViewModel.Message) {
    //  User Prompt
    val modifier = Modifier.padding(16.dp)
    GenieText(
        (message as ConversationViewModel.UserMessage).userMessage,
        modifier,
        MaterialTheme.colorScheme.onSurface,
    )
}
