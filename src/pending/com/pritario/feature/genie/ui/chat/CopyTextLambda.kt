package com.pritario.feature.genie.ui.chat

import a4.x_2
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import com.pritario.genieapp.R
import kotlin.jvm.internal.Lambda

internal object CopyTextLambda : Function2<Composer, Int, Unit>, Lambda<Unit>(2) {
    @OptIn(InternalComposeApi::class)
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 0x000B) == 0x0002 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The colour comes from the colour scheme provided to this composition, so the copy
            // label follows the active theme.
            TextKt.b(
                x_2.y0(R.string.copy, composer),
                null,
                (composer.consume(ColorSchemeKt.a) as ColorScheme).o(),
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                0,
                0,
                131066
            )
        }
    }
}
