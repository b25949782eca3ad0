/*
 * A focus callback that copies FocusState.hasFocus into textFieldFocusState, which SendIconLambda
 * reads to decide whether to emit the send icon.
 */
package com.pritario.feature.genie.ui.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import kotlin.jvm.internal.Lambda

internal class FocusChangedLambda(
    val resetScroll: () -> Unit,
    val textFieldFocusState: MutableState<Boolean>,
) : Function1<FocusState, Unit>, Lambda<Unit>(1) {
    override fun invoke(it: FocusState) {
        // resetScroll runs on every focus event that reports focus, before the state is written.
        if (it.hasFocus) resetScroll()
        textFieldFocusState.value = it.hasFocus
    }
}
