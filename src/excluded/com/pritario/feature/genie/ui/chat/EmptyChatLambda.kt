/*
 * Composable content wrapped as emptyChatLambda. When the changed-bit check does not allow a skip,
 * it calls ChatAppBar with a string literal, null, false, null and the composer.
 */
package com.pritario.feature.genie.ui.chat

import androidx.compose.runtime.Composer
import kotlin.jvm.internal.Lambda

internal object EmptyChatLambda : Function2<Composer, Int, Unit>, Lambda<Unit>(2) {
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 0x000B) == 0x0002 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            ChatAppBar(
                "",
                null,
                false,
                null,
                composer,
                6,
                14
            )
        }
    }
}
