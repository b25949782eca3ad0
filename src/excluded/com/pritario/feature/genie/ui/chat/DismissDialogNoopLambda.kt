/*
 * This is the callback that DismissDialogLambda hands to DismissDialog, and invoking it has no
 * effect.
 */
package com.pritario.feature.genie.ui.chat

import kotlin.jvm.internal.Lambda

internal object DismissDialogNoopLambda : Function0<Unit>, Lambda<Unit>(0) {
    override fun invoke() {
        // noop lambda
    }
}
