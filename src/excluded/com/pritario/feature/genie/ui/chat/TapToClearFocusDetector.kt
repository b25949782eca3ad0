/*
 * A pointer-input block that listens only for single taps and clears focus through
 * ClearFocusOnTap. It is shaped as a suspend PointerInputScope receiver so that it fits where a
 * pointer-input lambda is expected.
 */
package com.pritario.feature.genie.ui.chat

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.PointerInputScope

internal class TapToClearFocusDetector(
    private val localFocusManager: FocusManager
) : suspend PointerInputScope.() -> Unit {
    override suspend operator fun invoke(scope: PointerInputScope) {
        scope.detectTapGestures(onTap = ClearFocusOnTap(localFocusManager))
    }
}
