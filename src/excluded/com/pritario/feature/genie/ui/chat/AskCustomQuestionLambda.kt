/*
 * Composable content that, when it is not skipped, reads the current Context from LocalContext,
 * resolves R.string.ask_a_custom_question with it, and passes that string and the composer to
 * TextKt.b. ComposableSingletonsChatConversation wraps it as askCustomQuestionLambda.
 */
package com.pritario.feature.genie.ui.chat

import android.content.Context
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.platform.LocalContext
import com.pritario.genieapp.R
import kotlin.jvm.internal.Lambda

internal object AskCustomQuestionLambda : Function2<Composer, Int, Unit>, Lambda<Unit>(2) {
    @OptIn(InternalComposeApi::class)
    override fun invoke(composer: Composer, changed: Int) {
        // The body is skipped only when changed masked with 0x0B equals 0x2 and the composer is
        // skipping. For example, changed 0x2 may skip, but changed 0x3 masks to 0x3, so the body
        // always runs.
        if ((changed and 0x000B) == 0x0002 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            TextKt.b(
                (composer.consume(LocalContext) as Context).getString(R.string.ask_a_custom_question),
                null,
                0L,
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
                131070
            )
        }
    }
}
