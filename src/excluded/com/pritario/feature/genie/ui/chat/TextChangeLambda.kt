/*
 * A text-change callback that writes each new string straight into textValue, replacing the
 * previous value with no filtering.
 */
package com.pritario.feature.genie.ui.chat

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

internal class TextChangeLambda(
    private val textValue: MutableState<String>,
) : Function1<String, Unit>, Lambda<Unit>(1) {
    override fun invoke(it: String) {
        textValue.value = it
    }
}
