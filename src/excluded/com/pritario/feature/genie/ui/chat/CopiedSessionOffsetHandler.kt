package com.pritario.feature.genie.ui.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

// Opens the copied-session info dialog, whatever the tap position.
internal class CopiedSessionOffsetHandler(val showCopiedSessionInfoDialog: MutableState<Boolean>) : (Offset) -> Unit {
    /**
     * The offset is ignored, and repeated calls simply keep the dialog shown.
     */
    override fun invoke(offset: Offset) {
        showCopiedSessionInfoDialog.value = true
    }
}
