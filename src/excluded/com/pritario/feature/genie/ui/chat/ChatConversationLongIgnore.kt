/*
 * Accepts a Long argument, ignores it, and does nothing else.
 */
package com.pritario.feature.genie.ui.chat

internal object ChatConversationLongIgnore : (Long) -> Unit {
    override fun invoke(it: Long) {
    }
}
