/*
 * Stores each edited text passed in, replacing the previous value through setTextValue.
 */
package com.pritario.feature.genie.ui.chat

import com.pritario.genieapp.chat.MI

internal class TextChangeHandler(
    private val textValue: MI<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        textValue.setTextValue(it)
    }
}
