/*
 * Click callback that passes the text, read at invocation time, to onMessageSent.
 */
package com.pritario.feature.genie.ui.chat

import com.pritario.genieapp.chat.MI

internal class SendClickAction(
    private val onMessageSent: (String) -> Unit,
    private val textValue: MI<String>,
) : () -> Unit {
    override fun invoke() {
        onMessageSent(textValue.getTextValue())
    }
}
