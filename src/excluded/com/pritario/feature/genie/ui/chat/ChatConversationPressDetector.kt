/*
 * Installs a tap detector on a pointer input scope that sets a shared dialog flag to true on a
 * double tap.
 */
package com.pritario.feature.genie.ui.chat

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

// A double tap shows the copied-session info dialog.
internal suspend fun PointerInputScope.detectCopiedSessionTap(showCopiedSessionInfoDialog: MutableState<Boolean>) {
    // Only onDoubleTap is set, so single taps and long presses trigger nothing here.
    detectTapGestures(onDoubleTap = CopiedSessionOffsetHandler(showCopiedSessionInfoDialog))
}
