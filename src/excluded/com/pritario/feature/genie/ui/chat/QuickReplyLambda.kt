/*
 * Composable content wrapped as the private quickReplyLambda. Unless it is skipped, it calls
 * QuickReplyOptions with a fixed list and QuickReplyClickLambda, so any entry passed to that
 * handler is ignored.
 */
package com.pritario.feature.genie.ui.chat

import androidx.compose.runtime.Composer
import com.pritario.feature.genie.data.chat.ChatContent
import kotlin.collections.listOf
import kotlin.jvm.internal.Lambda

internal object QuickReplyLambda : Function2<Composer, Int, Unit>, Lambda<Unit>(2) {
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 0x000B) == 0x0002 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            QuickReplyOptions(
                listOf(
                    ChatContent.ChatEntry(
                        "No, thanks",
                        "Give me more information on scam",
                        "Leave me alone!"
                    )
                ),
                QuickReplyClickLambda,
                composer,
                48
            )
        }
    }

}
