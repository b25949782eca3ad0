/*
 * Builds an issue report from the ConversationViewModel's title and details, then hands both to
 * the supplied callback.
 */
package com.pritario.feature.genie.ui.chat

internal class ReportIssueAction(
    private val onReportIssue: (title: String, details: String) -> Unit,
    private val conversationViewModel: ConversationViewModel
) : () -> Unit {
    override fun invoke() {
        val title = conversationViewModel.getReportTitle()
        val details = conversationViewModel.getReportDetails()
        // A null details value becomes an empty string because the callback needs non-null text.
        onReportIssue(title, details ?: "")
    }
}
