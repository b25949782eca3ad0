/*
 * A tap handler that ignores the tap position and clears focus through the supplied FocusManager.
 */
package com.pritario.feature.genie.ui.chat

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset

internal class ClearFocusOnTap(
    private val localFocusManager: FocusManager
) : (Offset) -> Unit {
    override fun invoke(it: Offset) {
        // The clear is not forced, so a component that has captured focus keeps it.
        localFocusManager.clearFocus(force = false)
    }
}
