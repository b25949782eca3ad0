/*
 * Content that takes PaddingValues. It folds into the changed bits whether paddingValues has
 * changed, then, unless it can skip, passes Modifier.padding(paddingValues) and the composer to
 * BoxKt.a.
 */
package com.pritario.feature.genie.ui.chat

import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import kotlin.jvm.internal.Lambda

internal object PaddingBoxLambda : Function3<PaddingValues, Composer, Int, Unit>, Lambda<Unit>(3) {
    override fun invoke(paddingValues: PaddingValues, composer: Composer, changed: Int) {
        var dirty = changed
        // When the low bits say nothing about paddingValues, the composer is asked directly. For
        // example, changed 0x10 with unchanged padding becomes 0x12, which matches below and may
        // skip; changed padding gives 0x14, so the body runs.
        if ((dirty and 14) == 0) dirty = dirty or (if (composer.changed(paddingValues)) 4 else 2)
        if ((dirty and 0x5B) == 0x12 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            BoxKt.a(Modifier.padding(paddingValues), composer, 0)
        }
    }
}
