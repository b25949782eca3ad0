/*
 * Composable content wrapped as orbMessageLambda. Unless it is skipped, it calls OrbAnimation with
 * a Modifier built by PaddingKt.e(Modifier, 3), the number 65 and the composer.
 */
package com.pritario.feature.genie.ui.chat

import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.pritario.genie.component.OrbAnimation
import kotlin.jvm.internal.Lambda

internal object OrbMessageLambda : Function2<Composer, Int, Unit>, Lambda<Unit>(2) {
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 0x000B) == 0x0002 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            OrbAnimation(
                PaddingKt.e(Modifier, 3).testTag("orb message"),
                65,
                composer,
                0x36,
                0
            )
        }
    }
}
