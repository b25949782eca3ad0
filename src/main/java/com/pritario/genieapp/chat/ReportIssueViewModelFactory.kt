/*
 * Builds a ReportIssueViewModel for one session and trace, passing the given GenieService through.
 */
package com.pritario.genieapp.chat

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.pritario.feature.genie.services.GenieService
import com.pritario.feature.genie.ui.reportissue.ReportIssueViewModel

/**
 * genieService may be null, and the view model receives it unchanged.
 */
class ReportIssueViewModelFactory(
    private val application: Application,
    private val sessionId: String,
    private val traceId: String,
    private val genieService: GenieService?,
) : ViewModelProvider.Factory {
    /**
     * modelClass is ignored, so another class fails where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        ReportIssueViewModel(application, sessionId, traceId, genieService) as T
}
