/*
 * A click handler that QuickReplyLambda gives to QuickReplyOptions; it accepts a ChatEntry and
 * does nothing with it.
 */
package com.pritario.feature.genie.ui.chat

import com.pritario.feature.genie.data.chat.ChatContent
import kotlin.jvm.internal.Lambda

internal object QuickReplyClickLambda : Function1<ChatContent.ChatEntry, Unit>, Lambda<Unit>(1) {
    override fun invoke(entry: ChatContent.ChatEntry) {
    }
}
