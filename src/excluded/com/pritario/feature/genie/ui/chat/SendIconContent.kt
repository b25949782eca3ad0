/*
 * Draws the send icon as composable content, but only while the text field's focus flag is set. On
 * each composition it remembers a SendClickAction built from the current onMessageSent and
 * textValue. It attaches that action as the image's click handler, so a tap sends whatever text is
 * stored at that moment. Trace markers bracket the body only while a trace is running.
 */
package com.pritario.feature.genie.ui.chat

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.pritario.genieapp.chat.ContentColor
import com.pritario.genieapp.chat.DrawableResources
import com.pritario.genieapp.chat.PainterResources2
import com.pritario.genieapp.chat.MI

internal class SendIconContent(
    private val onMessageSent: (String) -> Unit,
    private val textFieldFocusState: MI<Boolean>,
    private val textValue: MI<String>,
) : (Composer, Int) -> Unit {
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // The body is skipped only when the masked changed flags equal 2 and the composer is
        // skipping; if either condition fails, the body runs.
        if (changed and 0xb != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    641561264,
                    changed,
                    -1,
                    "com.pritario.feature.genie.ui.chat.UserInput.<anonymous>.<anonymous>.<anonymous> (ChatConversation.kt:509)",
                )
            }
            // When unfocused nothing is emitted, so the icon disappears as soon as focus leaves
            // the field.
            if (textFieldFocusState.getTextFieldFocusState()) {
                val modifier = Modifier.testTag("send")
                // Reuses the click handler as long as onMessageSent is unchanged.
                composer.startReplaceableGroup(623423898)
                val onMessageSentChanged = composer.changed(onMessageSent)
                var onClick = composer.rememberedValue()
                // A new action is built on first composition or when onMessageSent changed; a
                // changed textValue alone does not rebuild it.
                if (onMessageSentChanged || onClick === Composer.Empty) {
                    onClick = SendClickAction(onMessageSent, textValue)
                    composer.updateRememberedValue(onClick)
                }
                @Suppress("UNCHECKED_CAST")
                val sendClick = onClick as () -> Unit
                composer.endReplaceableGroup()
                Image(
                    PainterResources2.painter(
                        DrawableResources.send,
                        ContentColor.sendIcon,
                        composer,
                        8,
                    ),
                    "send",
                    modifier.clickable(onClick = sendClick),
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Nothing is re-emitted here; the content drawn earlier stays as it was.
            composer.skipToGroupEnd()
        }
    }
}
