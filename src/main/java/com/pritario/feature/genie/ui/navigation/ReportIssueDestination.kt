package com.pritario.feature.genie.ui.navigation

import android.app.Application
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.pritario.feature.genie.ui.reportissue.ReportIssueViewModel
import com.pritario.feature.genie.ui.reportissue.ReportIssueScreen
import com.pritario.genieapp.chat.ReportIssueViewModelFactory

/**
 * Navigation destination for the report issue screen.
 */
internal fun ReportIssueDestination(
    application: Application,
    navHostController: NavController
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { backStackEntry ->
    val sessionId = backStackEntry.arguments?.getString("sessionId") ?: ""
    val traceId = backStackEntry.arguments?.getString("traceId") ?: ""

    // Get the GenieService from ScanStore
    val scanEntry = com.pritario.genieapp.chat.ScanStore.ScanEntry.find(sessionId)
    val genieService = scanEntry?.genieService()

    val reportIssueViewModelFactory = ReportIssueViewModelFactory(application, sessionId, traceId, genieService)

    val reportIssueViewModel: ReportIssueViewModel = viewModel<ReportIssueViewModel>(factory = reportIssueViewModelFactory)

    ReportIssueScreen(
        viewModel = reportIssueViewModel,
        onClose = ReturnToPreviousScreen(navHostController)
    )
}
