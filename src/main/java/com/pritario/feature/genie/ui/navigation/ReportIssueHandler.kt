/*
 * Forwards the session and trace ids it is called with to the report-issue navigation on the held
 * controller, without using any captured ids.
 */
package com.pritario.feature.genie.ui.navigation

import androidx.navigation.NavController

internal class ReportIssueHandler(
    private val navHostController: NavController
) : (String, String) -> Unit {

    override fun invoke(sessionID: String, traceID: String) {
        navHostController.navigateToReportIssue(
            sessionID = sessionID,
            traceID = traceID
        )
    }
}
