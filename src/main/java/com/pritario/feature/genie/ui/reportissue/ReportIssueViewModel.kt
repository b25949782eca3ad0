package com.pritario.feature.genie.ui.reportissue

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.pritario.feature.genie.core.UserFeedback
import com.pritario.feature.genie.services.GenieService
import com.pritario.genieapp.chat.Logger
import com.pritario.genieapp.chat.ResourceIds
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * A view model holds the contents of the report issue state during the lifespan of the view model
 */
class ReportIssueViewModel(
    application: Application,
    sessionID: String,
    traceID: String,
    service: GenieService?
) : AndroidViewModel(application){
    /**
     * a data class describing the report issue UI content and state
     */
    data class UIState(
        val issueTopicsResId: Int = ResourceIds.issueTopics
    )

    private  val uiState : MutableStateFlow<UIState> = MutableStateFlow(UIState())

    /**
     * The order is the index contract for onSubmitIssue: index 0 sends INCORRECT_SCAM_ASSESSMENT
     * and index 3 sends OTHER.
     */
    private val feedbackIssues = listOf(
        UserFeedback.FeedbackIssue.INCORRECT_SCAM_ASSESSMENT,
        UserFeedback.FeedbackIssue.INCORRECT_THREAT_ASSESSMENT,
        UserFeedback.FeedbackIssue.INCORRECT_RESPONSE_FROM_CHATBOT,
        UserFeedback.FeedbackIssue.OTHER
    )

    private val userFeedback = UserFeedback(sessionID, service)

    /*
     * Provide the [UIState] Flow for access from UI
     */
    fun getUiState() : Flow<UIState> {
        // return the uiState as a read-only flow
        return uiState
    }

    /**
     * Submit the issue topic at the given index together with the user's comment
     */
    suspend fun onSubmitIssue(index: Int, userComment: String?) : Boolean {
        // An out-of-range index is logged and returns false without sending anything. With four
        // topics, index 4 or -1 is rejected.
        if(index < 0 || index >= feedbackIssues.size) {
            Logger.log(TAG, "failed to get the issue topic for index $index")
            return false
        }

        val topic = feedbackIssues[index]
        // True only means the index was valid. The outcome of sendFeedback is not inspected here.
        userFeedback.sendFeedback(topic, userComment)
        return true
    }

    companion object {
        private const val TAG = "ReportIssueViewModel"
    }
}
