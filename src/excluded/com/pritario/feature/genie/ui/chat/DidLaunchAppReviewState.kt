/*
 * Factory object whose every call returns a fresh boolean state that starts as false.
 */
package com.pritario.feature.genie.ui.chat

import androidx.compose.runtime.MutableState
import composeutils.ComposeUtils

internal object DidLaunchAppReviewState : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> {
        return ComposeUtils.mutableStateOf(false)
    }
}
