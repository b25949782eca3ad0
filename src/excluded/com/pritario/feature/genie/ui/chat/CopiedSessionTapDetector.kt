/*
 * A pointer-input block that waits for tap gestures and sends only double taps to
 * CopiedSessionDoubleTapAction, which raises the shared dialog flag.
 */
package com.pritario.feature.genie.ui.chat

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

internal class CopiedSessionTapDetector(
    private val showCopiedSessionInfoDialog: MutableState<Boolean>
) : suspend PointerInputScope.() -> Unit {
    /**
     * The receiver of the function type arrives as the scope parameter, and detectTapGestures
     * suspends for as long as input is collected.
     */
    override suspend operator fun invoke(scope: PointerInputScope) {
        scope.detectTapGestures(onDoubleTap = CopiedSessionDoubleTapAction(showCopiedSessionInfoDialog))
    }
}
