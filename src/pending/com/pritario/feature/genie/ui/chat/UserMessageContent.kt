package com.pritario.feature.genie.ui.chat

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.pritario.genie.component.TextKt

import kotlin.jvm.internal.Lambda

/**
 * Renders the user's prompt. The message must be a TextMessage, or the cast throws
 * ClassCastException.
 */
internal class UserMessageContent(private val message: ConversationViewModel.Message) :
    Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    override fun invoke(p1: Composer, p2: Int) {
        // Unchanged inputs plus a skipping composer end the group without drawing the text again.
        if ((p2 and 0b1011) == 0b0010 && p1.skipping) {
            p1.skipToGroupEnd()
        } else {
            //  User Prompt
            val modifier = Modifier.padding(16.dp)
            TextKt.Text(
                (message as ConversationViewModel.TextMessage).userMessage,
                modifier,
                (p1.consume(ColorSchemeKt.a) as ColorScheme).o(),
                null,
                p1,
                48,
                8,
            )
        }
    }

}
