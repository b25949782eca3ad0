/*
 * Lazy-list item content that, unless it is skipped, calls ScanningOrbAnimMessage with the
 * composer and ignores the LazyItemScope it receives.
 */
package com.pritario.feature.genie.ui.chat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import kotlin.jvm.internal.Lambda

internal object OrbItemLambda : Function3<LazyItemScope, Composer, Int, Unit>, Lambda<Unit>(3) {
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        // The body is skipped only when changed masked with 0x51 equals 0x10 and the composer is
        // skipping. For example, changed 0x10 may skip, while 0x11 always runs.
        if ((changed and 0x51) == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            ScanningOrbAnimMessage(composer, 0)
        }
    }
}
