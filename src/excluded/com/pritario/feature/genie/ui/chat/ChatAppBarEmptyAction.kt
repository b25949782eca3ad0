/*
 * A shared no-argument callback whose invocation has no effect.
 */
package com.pritario.feature.genie.ui.chat

internal object ChatAppBarEmptyAction : () -> Unit {
    override fun invoke() {
    }
}
