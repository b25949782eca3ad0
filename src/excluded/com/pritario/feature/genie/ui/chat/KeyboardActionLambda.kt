/*
 * A keyboard-action handler that ignores its KeyboardActionScope and passes textValue's value at
 * the moment of the action to onMessageSent. SendClickLambda makes the same call.
 */
package com.pritario.feature.genie.ui.chat

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

internal class KeyboardActionLambda(
    private val onMessageSent: (String) -> Unit,
    private val textValue: MutableState<String>,
) :
    Function1<KeyboardActionScope, Unit>, Lambda<Unit>(1) {
    override fun invoke(scope: KeyboardActionScope) {
        onMessageSent(textValue.value)
    }
}
