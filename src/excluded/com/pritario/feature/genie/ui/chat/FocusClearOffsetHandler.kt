/*
 * Clears focus on any tap offset, passing force=false to the focus manager.
 */
package com.pritario.feature.genie.ui.chat

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset

internal class FocusClearOffsetHandler(val localFocusManager: FocusManager) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        localFocusManager.clearFocus(false)
    }
}
