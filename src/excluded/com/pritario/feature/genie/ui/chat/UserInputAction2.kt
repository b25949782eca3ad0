/*
 * Holds a callback object that does nothing when it is invoked.
 */
package com.pritario.feature.genie.ui.chat

private object UserInputAction2 : Function0<Unit> {
    override fun invoke() {
        // do nothing
    }
}
