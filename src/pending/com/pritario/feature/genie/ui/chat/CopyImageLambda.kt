package com.pritario.feature.genie.ui.chat

import androidx.compose.foundation.ImageKt
import androidx.compose.runtime.Composer
import com.pritario.genieapp.R
import f0.c_2
import kotlin.jvm.internal.Lambda

internal object CopyImageLambda : Function2<Composer, Int, Unit>, Lambda<Unit>(2) {
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 0x000B) == 0x0002 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The content description is a fixed English literal, not a string resource.
            ImageKt.b(
                c_2.b(R.drawable.content_copy, composer),
                "copy image",
                null,
                null,
                composer,
                0x30,
                0x7C
            )
        }
    }
}
