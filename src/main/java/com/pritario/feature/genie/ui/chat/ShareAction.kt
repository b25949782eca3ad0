package com.pritario.feature.genie.ui.chat

import kotlin.jvm.internal.Lambda

internal class ShareAction(
    private val message: ConversationViewModel.Message,
    private val onClickShare: (String, String) -> Unit,
) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        val response = (message as ConversationViewModel.GenieMessage).genieResponse
        // Does nothing when the response has no share button; otherwise passes its text and url.
        response.shareButton?.let {
            onClickShare(it.text, it.url)
        }
    }
}
