/*
 * A double-tap handler that ignores the Offset and sets the shared dialog flag to true, so any
 * composable reading it recomposes.
 */
package com.pritario.feature.genie.ui.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

internal class CopiedSessionDoubleTapAction(
    private val showCopiedSessionInfoDialog: MutableState<Boolean>
) : (Offset) -> Unit {
    override fun invoke(it: Offset) {
        showCopiedSessionInfoDialog.value = true
    }
}
