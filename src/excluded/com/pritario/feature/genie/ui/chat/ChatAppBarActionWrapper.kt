/*
 * Adapts a stored click callback into a function object that forwards each call.
 */
package com.pritario.feature.genie.ui.chat

internal class ChatAppBarActionWrapper(val onActionClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        onActionClick.invoke()
    }
}
