/*
 * A click handler that reads textValue when it is invoked and passes the string to onMessageSent;
 * SendIconLambda remembers one instance for each key pair.
 */
package com.pritario.feature.genie.ui.chat

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

internal class SendClickLambda(
    private val onMessageSent: (String) -> Unit,
    private val textValue: MutableState<String>,
) : Function0<Unit>, Lambda<Unit>(0) {
    override fun invoke() = onMessageSent(textValue.value)
}
