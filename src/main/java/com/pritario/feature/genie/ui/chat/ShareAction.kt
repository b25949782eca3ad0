/*
 * Share click callback that casts the message to GenieMessage and passes the shareButton's text
 * and url to onClickShare. If shareButton is null, it does nothing.
 */
package com.pritario.feature.genie.ui.chat

internal class ShareAction(
    private val message: ConversationViewModel.Message,
    private val onClickShare: (String, String) -> Unit,
) : () -> Unit {

    override fun invoke() {
        val response = (message as ConversationViewModel.GenieMessage).genieResponse
        response.shareButton?.let {
            onClickShare(it.text, it.url)
        }
    }
}
