/*
 * Forwards the text, read at call time, to onMessageSent and ignores its receiver argument.
 */
package com.pritario.feature.genie.ui.chat

import com.pritario.genieapp.chat.MI
import com.pritario.genieapp.chat.NB

internal class KeyboardSendHandler(
    private val onMessageSent: (String) -> Unit,
    private val textValue: MI<String>,
) : (NB) -> Unit {
    override fun invoke(receiver: NB) {
        onMessageSent(textValue.getTextValue())
    }
}
