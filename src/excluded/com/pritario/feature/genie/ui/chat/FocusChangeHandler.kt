/*
 * Handles focus changes, resetting scroll only when focus is gained.
 */
package com.pritario.feature.genie.ui.chat

import com.pritario.genieapp.chat.MI
import com.pritario.genieapp.chat.Us

internal class FocusChangeHandler(
    private val resetScroll: () -> Unit,
    private val textFieldFocusState: MI<Boolean>,
) : (Us) -> Unit {
    override fun invoke(it: Us) {
        if (it.hasFocus) {
            resetScroll()
        }
        // Runs on gain and loss alike, so the stored flag follows focus.
        textFieldFocusState.setTextFieldFocusState(it.hasFocus)
    }
}
