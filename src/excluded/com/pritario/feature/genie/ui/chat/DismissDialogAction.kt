/*
 * Supplies a single shared dialog-dismiss callback that does nothing when invoked.
 */
package com.pritario.feature.genie.ui.chat

internal object DismissDialogAction : () -> Unit {
    override fun invoke() {
        // No-op.
    }
}
