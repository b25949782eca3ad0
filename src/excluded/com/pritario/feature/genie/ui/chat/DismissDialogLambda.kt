/*
 * Composable content that, unless the changed-bit check allows a skip, calls DismissDialog with
 * the composer and with DismissDialogNoopLambda as its callback.
 */
package com.pritario.feature.genie.ui.chat

import androidx.compose.runtime.Composer
import kotlin.jvm.internal.Lambda

internal object DismissDialogLambda : Function2<Composer, Int, Unit>, Lambda<Unit>(2) {
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 0x000B) == 0x0002 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            DismissDialog(
                DismissDialogNoopLambda,
                composer,
                6,
                0
            )
        }
    }
}
