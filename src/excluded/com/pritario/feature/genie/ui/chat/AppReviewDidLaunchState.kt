/*
 * Invoking the object returns a new Compose MutableState<Boolean> that starts as false.
 */
package com.pritario.feature.genie.ui.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object AppReviewDidLaunchState : () -> MutableState<Boolean> {
    override fun invoke() = mutableStateOf(false)
}
