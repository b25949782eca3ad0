/*
 * Shared user-input callback object whose invocation has no effect.
 */
package com.pritario.feature.genie.ui.chat

internal object UserInputAction : () -> Unit {
    override fun invoke() {
        // No-op.
    }
}
