/*
 * Drives one chat screen about a scanned file by merging the stored session, its decrypted scan,
 * its messages, the connection flag and the current reply options into one UI state flow. Messages
 * go through the repository, and feedback goes through the optional service. A session end or a
 * send failure disconnects the service. For new sessions it watches for the connection dropping
 * from true to false and, when the stored counters and the last prompt allow it, asks Play for an
 * in-app review and posts the result as LiveData. Clearing the model removes the session from
 * SessionManager and disconnects outside viewModelScope.
 */
package com.pritario.feature.genie.ui.chat

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import com.pritario.feature.genie.core.EncryptedFileProcessor
import com.pritario.feature.genie.core.SessionManager
import com.pritario.feature.genie.data.ChatSession
import com.pritario.feature.genie.data.GeniePreferencesRepository
import com.pritario.feature.genie.data.chat.ChatMessage
import com.pritario.feature.genie.data.chat.ChatRepository
import com.pritario.feature.genie.data.ScanFileType
import com.pritario.feature.genie.data.chat.ChatResponse
import com.pritario.feature.genie.data.chat.ChatResponse.Option
import com.pritario.feature.genie.services.GenieService
import com.pritario.genieapp.chat.ErrorReporter
import com.pritario.genieapp.chat.Logger
import java.time.Duration
import java.time.Instant
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

/**
 * With a null genieService, feedback and disconnect calls do nothing and the session starts as not
 * connected, while messages still go to chatRepository.
 */
@OptIn(ExperimentalCoroutinesApi::class, DelicateCoroutinesApi::class)
class ConversationViewModel(
    val sessionID: String,
    val traceID: String?,
    val isNewSession: Boolean,
    snapshot: ChatResponse?,
    private val genieService: GenieService?,
    private val chatRepository: ChatRepository,
    private val fileProcessor: EncryptedFileProcessor,
    private val preferencesRepository: GeniePreferencesRepository,
    private val isFirstTimeUX: Boolean,
    private val application: Application
) : ViewModel() {
    /**
     * Used only by the review request in init.
     */
    val reviewManager = ReviewManagerFactory.create(application.applicationContext)
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO

    /**
     * In uiState the list always starts with one ScannedText or ScannedImage, followed by one
     * entry per stored ChatMessage in repository order.
     */
    sealed interface Message

    data class UserMessage(val userMessage: String) : Message

    data class GenieMessage(
        val genieResponse: ChatMessage.GenieResponse
    ) : Message
    data class ScannedText(val text: String) : Message

    data class ScannedImage(val image: ByteArray) : Message

    /**
     * isReportIssueVisible is filled from the same connection flag as isSessionConnected.
     */
    data class ConversationUIState(
        val scanType: ScanType = ScanType.TEXT,
        val replyOptions: List<Option>? = null,
        val isReportIssueVisible: Boolean = false,
        val messages: List<Message> = emptyList(),
        val isSessionConnected: Boolean = false,
    )

    /**
     * True only when a snapshot exists, its session has not ended and a service is present, so a
     * null snapshot starts disconnected. It is set to false only by the disconnect collector in
     * init.
     */
    private val sessionConnected = MutableStateFlow(snapshot?.isSessionEnded == false && genieService != null)
    private val replyOptions = MutableStateFlow(snapshot?.options ?: emptyList())
    private val _isSendMessageFailed = MutableStateFlow(false)
    val isSendMessageFailed = _isSendMessageFailed.asStateFlow()

    /**
     * Previous connection value, read and updated inside the flatMapConcat in init so that only a
     * true-to-false change counts as a disconnect.
     */
    private var wasSessionConnected = sessionConnected.value
    /**
     * Read each time a disconnect is seen, and only the exact value "satisfied" raises the
     * positive feedback count.
     */
    var reviewStatus: String? = null
    /**
     * Null sessions are dropped, so uiState waits until the repository emits a session.
     */
    private val scanInfo = chatRepository.getSession(sessionID).filterNotNull()
    private val messageInfo = chatRepository.getMessages(sessionID)

    /**
     * Recomputes whenever any of the four inputs emits, decrypting the scan file again each time.
     * It holds null until all four inputs have emitted, and Eagerly keeps it collecting for the
     * model's whole life.
     */
    val uiState =
        combine(
            sessionConnected,
            scanInfo,
            messageInfo,
            replyOptions,
        ) { sessionConnected, scanFileInfo, chatMessages, replyOptions ->
            val scanFileResult = scanFileInfo.toScanFileInfo()
            // Text bytes are decoded as UTF-8, and image bytes are kept raw for display.
            val scanItems = when(scanFileResult.scanFileType){
                ScanType.TEXT-> ScannedText(String(scanFileResult.scanFileContents, Charsets.UTF_8))
                ScanType.IMAGE-> ScannedImage(scanFileResult.scanFileContents)
            }
            val items = listOf(scanItems)
            // The scanned item comes first, then the chat messages.
            val messages = items + chatMessages.map { message ->
                when(message){
                    is ChatMessage.UserMessage -> UserMessage(message.text)
                    is ChatMessage.GenieResponse -> GenieMessage(message)
                }
            }
            // Reporting an issue needs the live session's service.
            ConversationUIState(scanFileResult.scanFileType, replyOptions, sessionConnected, messages = messages, isSessionConnected = sessionConnected)
        }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * Set only when the Play review request succeeds.
     */
    private val mutableReviewInfo = MutableLiveData<ReviewInfo>()
    val reviewInfo: LiveData<ReviewInfo> = mutableReviewInfo

    init {
        ErrorReporter.getInstance().message("starting conversation, sessionID: $sessionID traceID: $traceID")
        // Disconnect tracking and the review prompt exist only for new sessions, and reopened
        // sessions keep their starting connection flag.
        if (isNewSession) {
            viewModelScope.launch(ioDispatcher) {
                // Each emission of the service's disconnect flow marks the session as
                // disconnected, which feeds both uiState and the review check below.
                genieService?.chatSession?.disconnectFlow?.collect {
                    sessionConnected.value = false
                }
            }

            viewModelScope.launch {
                // Emits one Unit per true-to-false change. If the flag started true, a false
                // emission yields Unit, while a later false or any true yields nothing. The
                // one-element or empty inner flow acts as a filter that can also update
                // wasSessionConnected.
                val disconnectFlow = sessionConnected.flatMapConcat { isSessionConnected ->
                    val shouldEmit = !isSessionConnected && wasSessionConnected
                    wasSessionConnected = isSessionConnected
                    if (shouldEmit) {
                        flowOf(Unit)
                    } else {
                        emptyFlow()
                    }
                }
                // The version name ties the prompt to an app version. If it cannot be read, this
                // coroutine ends and no review is requested for this model.
                val appVersion = try {
                    application.packageManager.getPackageInfo(application.packageName, 0).versionName
                } catch (_: Exception) {
                    Logger.warn(
                        "ConversationViewModel",
                        "Failed to resolve package version"
                    )
                    null
                }
                if (appVersion == null) {
                    return@launch
                }
                val shouldShowReview = disconnectFlow.map {
                    val lastReviewVersion = preferencesRepository.getFlowForPreferenceKey(GeniePreferencesRepository.Keys.lastAppReviewVersionName).first()
                    val lastPromptTimestamp = preferencesRepository.getFlowForPreferenceKey(GeniePreferencesRepository.Keys.lastAppReviewMillis).first()
                    // A missing count starts at 0, and the increment stops at Long.MAX_VALUE so it
                    // cannot wrap.
                    var sessionCount = preferencesRepository.getFlowForPreferenceKey(GeniePreferencesRepository.Keys.positiveFeedbackCount).first() ?: 0L
                    if (reviewStatus == "satisfied" && sessionCount < Long.MAX_VALUE) {
                        sessionCount++
                        preferencesRepository.setPositiveFeedbackCount(sessionCount)
                    }
                    val isFirstPrompt = lastReviewVersion == null
                    val isSameVersion = lastReviewVersion == appVersion
                    // Example: count 2, last version "1.0" against app "1.1", last prompt 90 days
                    // ago gives not first, different version and older than 60 days, so the map
                    // yields true. With the prompt 30 days ago it yields false.
                    val isWithinMaxAge = lastPromptTimestamp != null &&
                        Duration.between(Instant.ofEpochMilli(lastPromptTimestamp), Instant.now()) <= SESSION_MAX_AGE

                    // Needs at least two satisfied sessions; a previous prompt blocks it for the same version or within SESSION_MAX_AGE.
                    !(sessionCount < 2 || (!isFirstPrompt && (isSameVersion || isWithinMaxAge)))
                }.filter { it }

                // take(1) limits the prompt to the first qualifying disconnect of this model, and
                // later disconnects are ignored.
                viewModelScope.launch(ioDispatcher) {
                    shouldShowReview.take(1).collect {
                        viewModelScope.launch {
                            Logger.debug("ConversationViewModel", "Requesting app review")
                            // Whether the request succeeds or fails, the count is reset to 0 and
                            // the version and time are recorded, so a failed request still starts
                            // a new waiting period.
                            reviewManager.requestReviewFlow().addOnCompleteListener { task ->
                                if (task.isSuccessful) {
                                    mutableReviewInfo.value = task.result
                                }
                                viewModelScope.launch {
                                    preferencesRepository.setPositiveFeedbackCount(0)
                                    preferencesRepository.setLastAppReview(appVersion, Instant.now().toEpochMilli())
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Decrypts the scan file for this session and pairs it with the UI scan type. The content must
     * exist, because a null result throws from the !!.
     */
    private suspend fun ChatSession.toScanFileInfo(): ScanItem {
        val plainBytes = fileProcessor.readEncryptedFileContentBySessionId(sessionId)!!
        val mediaType = when(scanFileType){
            ScanFileType.Image -> ScanType.IMAGE
            ScanFileType.Text -> ScanType.TEXT
        }
        return ScanItem(plainBytes, mediaType)
    }

    override fun onCleared() {
        Logger.debug("ConversationViewModel", "destroying view model")

        // viewModelScope is cancelled when the model is cleared, so the cleanup runs in
        // GlobalScope on the IO dispatcher to let the session removal, disconnect and final report
        // still happen.
        GlobalScope.launch(ioDispatcher) {
            SessionManager.sessions.remove(sessionID)
            Logger.debug(
                "SessionManager",
                "removed session, currentCount=${SessionManager.sessions.size}, sessionID=$sessionID"
            )
            genieService?.let {
                Logger.debug("ConversationViewModel", "disconnecting genie service")
                it.disconnect()
            }
            ErrorReporter.getInstance().message("finished conversation, sessionID: $sessionID traceID: $traceID")
        }

    }

    /**
     * Decrypted scan bytes with their type, built anew on each uiState emission.
     */
    data class ScanItem(val scanFileContents: ByteArray, val scanFileType: ScanType)

    enum class ScanType(val value: Int) {
        TEXT(1),
        IMAGE(2),
    }

    /**
     * Writes the interaction flag without waiting, and both feedback handlers call it after
     * sending.
     */
    fun postUserDidInteractWithChat() {
        viewModelScope.launch {
            preferencesRepository.setUserDidInteractWithChat()
        }
    }

    /** Thumbs up on a reply: a GOOD rating with its reference and verdict. */
    fun onPositiveFeedback(response: ChatMessage.GenieResponse) {
        // Rating.GOOD.value is passed as the feedback text.
        sendFeedback(Rating.GOOD.value, response.feedbackRef, response.verdict)
        postUserDidInteractWithChat()
    }

    /** Thumbs down on a reply: a BAD rating with its reference and verdict. */
    fun onNegativeFeedback(response: ChatMessage.GenieResponse) {
        sendFeedback(Rating.BAD.value, response.feedbackRef, response.verdict)
        postUserDidInteractWithChat()
    }

    /**
     * Clears the flag set by a failed sendMessage, and nothing else clears it.
     */
    fun resetSendMessageFailed() {
        _isSendMessageFailed.value = false
    }

    /**
     * Does nothing without a service. Failures are logged and recorded but never reach the UI,
     * unlike sendMessage failures.
     */
    fun sendFeedback(text: String, feedbackRef: String?, verdict: String?) {
        viewModelScope.launch {
            try {
                genieService?.sendFeedback(sessionID, text, feedbackRef, verdict)
            } catch (e: Exception) {
                Logger.debug("ConversationViewModel", "Failed to send feedback msg")
                ErrorReporter.getInstance().recordException(e)
            }
        }
    }

    /**
     * Returns the Job so callers can wait for or cancel the send. Blank input, including only
     * spaces, is ignored.
     */
    fun sendMessage(message: String): Job =
        viewModelScope.launch {
            if (message.isBlank()) return@launch
            try {
                // getOrThrow turns a failed Result into an exception handled by the catches below.
                val snapshot =
                    chatRepository.sendMessage(sessionID, message, isUserMessage = true, isFirstTimeUX = isFirstTimeUX).getOrThrow()
                // An ended session disconnects the service and clears the reply options. Otherwise
                // the snapshot's options replace the current ones.
                if (!snapshot.isSessionEnded) {
                    replyOptions.value = snapshot.options
                } else {
                    genieService?.disconnect()
                    replyOptions.value = emptyList()
                }
            } catch (e: CancellationException) {
                // Leaving the chat cancels the send; that is no failure.
                throw e
            } catch (e: Exception) {
                // Any other failure sets the failed flag for the UI and disconnects the service.
                Logger.debug("ConversationViewModel", "Failed to send user message")
                ErrorReporter.getInstance().recordException(e)
                _isSendMessageFailed.value = true
                genieService?.disconnect()
            }
        }

    companion object {
        /**
         * Minimum gap after a previous prompt. Even a new app version is blocked until this much
         * time has passed.
         */
        private val SESSION_MAX_AGE = Duration.ofDays(60)
    }
}
