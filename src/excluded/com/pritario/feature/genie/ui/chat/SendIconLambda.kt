/*
 * Composable content for the send button. When the changed-bit check does not allow a skip and
 * textFieldFocusState is true, it remembers a SendClickLambda keyed on onMessageSent and
 * textValue, then passes the send drawable, the description "send" and a clickable Modifier tagged
 * "send" to ImageKt.b. Reading the focus flag here ties recomposition to the value that
 * FocusChangedLambda writes.
 */
package com.pritario.feature.genie.ui.chat

import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.pritario.genieapp.R
import f0.c_2
import kotlin.jvm.internal.Lambda

internal class SendIconLambda(
    private val onMessageSent: (String) -> Unit,
    private val textValue: MutableState<String>,
    private val dirty: Int,
    private val textFieldFocusState: MutableState<Boolean>
) : Function2<Composer, Int, Unit>, Lambda<Unit>(2) {
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 0x000B) == 0x0002 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The send icon is only shown while the text field has focus
            if (textFieldFocusState.value) {
                val modifier = Modifier.testTag("send")
                val closureTrick1 = onMessageSent
                val closureTrick2 = textValue
                // startReplaceableGroup and endReplaceableGroup must stay paired around the
                // remembered value so that rememberedValue reads the same slot on each
                // composition.
                composer.startReplaceableGroup(511388516)
                // A non-short-circuit or is used so that both changed calls run and record their
                // arguments; with ||, the second call would be skipped whenever the first reported
                // a change.
                val composeVar2 = composer.changed(closureTrick1) or composer.changed(closureTrick2)
                var composeVar3 = composer.rememberedValue()
                // A new handler is built only when a key changed or nothing is stored yet. For
                // example, if the same MutableState is passed again after a text edit, the stored
                // instance is reused.
                if (composeVar2 || composeVar3 === Composer.Empty) {

                    composeVar3 = SendClickLambda(closureTrick1, closureTrick2)
                    composer.updateRememberedValue(composeVar3)

                }
                composer.endReplaceableGroup()
                ImageKt.b(
                    c_2.b(R.drawable.send, composer),
                    "send",
                    modifier.clickable(onClick = composeVar3 as () -> Unit),
                    null,
                    composer,
                    0x30,
                    0x78
                )
            }
        }
    }
}
