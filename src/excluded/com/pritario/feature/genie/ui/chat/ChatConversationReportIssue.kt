/*
 * Builds a no-argument callback that passes the view model's session and trace ids to
 * onReportIssue, reading them when invoked.
 */
package com.pritario.feature.genie.ui.chat

internal fun ChatConversationReportIssue(
    onReportIssue: (String?, String?) -> Unit,
    conversationViewModel: ConversationViewModel,
): () -> Unit = {
    onReportIssue(conversationViewModel.sessionId, conversationViewModel.traceId)
}
