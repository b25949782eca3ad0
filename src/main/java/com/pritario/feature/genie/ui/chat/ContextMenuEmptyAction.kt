/*
 * A shared no-argument callback for the context menu whose invocation does nothing.
 */
package com.pritario.feature.genie.ui.chat

internal object ContextMenuEmptyAction : () -> Unit {
    override fun invoke() {
    }
}
