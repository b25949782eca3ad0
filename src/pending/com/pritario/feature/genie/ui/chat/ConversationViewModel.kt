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
import com.pritario.feature.genie.data.GeniePreferencesRepository
import com.pritario.feature.genie.data.chat.ChatMessage
import com.pritario.feature.genie.data.chat.ChatRepository
import com.pritario.feature.genie.data.chat.ChatSnapshot
import com.pritario.feature.genie.data.chat.ChatSnapshot.ChatEntry
import com.pritario.feature.genie.data.chat.ScanFileInfo
import com.pritario.feature.genie.data.chat.ScanFileType
import com.pritario.feature.genie.services.GenieService
import java.time.Duration
import java.time.Instant
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import logging.Logger
import reporting.ErrorReporter

class ConversationViewModel(
    private val sessionID: String,
    private val traceID: String,
    private val isNewSession: Boolean,
    snapshot: ChatSnapshot?,
    private val genieService: GenieService?,
    private val chatRepository: ChatRepository,
    private val fileProcessor: EncryptedFileProcessor,
    private val preferencesRepository: GeniePreferencesRepository,
    private val useStreaming: Boolean,
    private val application: Application
) : ViewModel() {
    private val reviewManager = ReviewManagerFactory.create(application.applicationContext)
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO

    sealed interface Message

    data class UserMessage(val userMessage: String) : Message

    data class GenieMessage(
        val genieResponse: ChatMessage.ChatMessageData
    ) : Message
    data class ScannedText(val text: String) : Message

    data class ScannedImage(val image: ByteArray) : Message

    data class ConversationUIState(
        val type: ScanType = ScanType.TEXT,
        val options: List<ChatEntry>? = null,
        val isActionShow: Boolean = false,
        val messages: List<Message> = emptyList(),
        val isSessionConnected: Boolean = false,
    )

    /**
     * Connected only when a snapshot exists with its session not ended and a service is present; a
     * null snapshot starts disconnected.
     */
    private val _sessionConnected = MutableStateFlow(snapshot?.isSessionEnded == false && genieService != null)
    private val sessionConnected = _sessionConnected
    private val _messages = MutableStateFlow(snapshot?.options ?: emptyList())
    private val messages = _messages
    private val _uiState = MutableStateFlow(false)
    val uiState = _uiState.asStateFlow()

    /**
     * Seeded from the current value so the initial replay of sessionConnected is not taken as a
     * disconnect; only a later true-to-false change counts.
     */
    private var wasSessionConnected = sessionConnected.value
    var reviewStatus: String? = null
    private val scanInfo = chatRepository.getSession(sessionID)
    private val messageInfo = chatRepository.getMessages(sessionID)

    /**
     * Null until all four flows have emitted; Eagerly starts collecting at construction.
     */
    val state =
        combine(
            sessionConnected,
            scanInfo,
            messageInfo,
            messages,
        ) { sessionConnected, scanFileInfo, messages1, transientMessages ->
            val scanFileResult = scanFileInfo.toScanFileInfo()
            val scanItems = when(scanFileResult.scanFileType){
                ScanType.TEXT-> ScannedText(String(scanFileResult.scanFileContents, Charsets.UTF_8))
                ScanType.IMAGE-> ScannedImage(scanFileResult.scanFileContents)
            }
            val items = listOf(scanItems)
            // The scanned item goes after all chat messages.
            val messages = messages1.map { message ->
                when(message){
                    is ChatMessage.UserMessageData -> UserMessage(message.text)
                    is ChatMessage.ChatMessageData -> GenieMessage(message)
                }
            } + items
            ConversationUIState(scanFileResult.scanFileType, transientMessages, messages = messages, isSessionConnected = sessionConnected)
        }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    private val mutableStateView = MutableLiveData<ReviewInfo>()
    val stateView: LiveData<ReviewInfo> = mutableStateView

    init {
        ErrorReporter.instance.log("starting conversation, sessionID: $sessionID traceID: $traceID")
        // Restored sessions never track disconnects and never request a review.
        if (isNewSession) {
            viewModelScope.launch(ioDispatcher) {
                genieService?.chatSession?.disconnectEvents?.collect {
                    _sessionConnected.value = false
                }
            }

            viewModelScope.launch {
                // Emits one Unit per true-to-false transition and nothing otherwise. Updating
                // wasSessionConnected here is a side effect, so this flow must have only one
                // collector.
                val disconnectFlow = sessionConnected.flatMapConcat { isSessionConnected ->
                    val shouldEmit = !isSessionConnected && wasSessionConnected
                    wasSessionConnected = isSessionConnected
                    if (shouldEmit) {
                        flowOf(Unit)
                    } else {
                        emptyFlow()
                    }
                }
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
                    // Without a version name, no disconnect tracking and no satisfied-session
                    // counting take place.
                    return@launch
                }
                val shouldShowReview = disconnectFlow.map {
                    val lastReviewVersion = preferencesRepository.getFlowForPreferenceKey(GeniePreferencesRepository.Keys.LAST_REVIEW_VERSION).first()
                    val lastPromptTimestamp = preferencesRepository.getFlowForPreferenceKey(GeniePreferencesRepository.Keys.LAST_REVIEW_TIMESTAMP).first()
                    var sessionCount = preferencesRepository.getFlowForPreferenceKey(GeniePreferencesRepository.Keys.SATISFIED_SESSION_COUNT).first() ?: 0L
                    // The satisfied count rises only when reviewStatus is "satisfied" at
                    // disconnect time, and stops at Long.MAX_VALUE instead of overflowing.
                    if (reviewStatus == "satisfied" && sessionCount < Long.MAX_VALUE) {
                        sessionCount++
                        preferencesRepository.setSatisfiedSessionCount(sessionCount)
                    }
                    val isFirstPrompt = lastReviewVersion == null
                    val isSameVersion = lastReviewVersion == appVersion
                    // No stored timestamp means not within max age. With SESSION_MAX_AGE of 60
                    // days, a prompt 30 days ago blocks; one 61 days ago under another version
                    // allows a prompt once the count reaches 2.
                    val isWithinMaxAge = lastPromptTimestamp != null &&
                        Duration.between(Instant.ofEpochMilli(lastPromptTimestamp), Instant.now()) <= SESSION_MAX_AGE

                    // Needs at least two satisfied sessions; a previous prompt blocks it for the same version or within SESSION_MAX_AGE.
                    !(sessionCount < 2 || (!isFirstPrompt && (isSameVersion || isWithinMaxAge)))
                }.filter { it }

                viewModelScope.launch(ioDispatcher) {
                    // take(1) limits this view model to at most one review request.
                    shouldShowReview.take(1).collect {
                        // Launched on the default (main) dispatcher because LiveData.value may
                        // only be set on the main thread.
                        viewModelScope.launch {
                            Logger.debug("ConversationViewModel", "Requesting app review")
                            reviewManager.requestReviewFlow().addOnCompleteListener { task ->
                                if (task.isSuccessful) {
                                    mutableStateView.value = task.result
                                }
                                // Runs whether or not the request succeeded, so a failed request
                                // still resets the count and records the prompt.
                                viewModelScope.launch {
                                    preferencesRepository.setSatisfiedSessionCount(0)
                                    preferencesRepository.saveLastReviewPrompt(appVersion, Instant.now().toEpochMilli())
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private suspend fun ScanFileInfo.toScanFileInfo(): ScanItem {
        // Throws if decryption returns null, which fails the combined state flow.
        val plainBytes = fileProcessor.decryptFile(id)!!
        val mediaType = when(type){
            ScanFileType.Image -> ScanType.IMAGE
            ScanFileType.Text -> ScanType.TEXT
        }
        return ScanItem(plainBytes, mediaType)
    }

    override fun onCleared() {
        Logger.debug("ConversationViewModel", "destroying view model")

        // viewModelScope is already cancelled in onCleared, so cleanup runs in GlobalScope to
        // outlive the view model.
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
            ErrorReporter.instance.log("finished conversation, sessionID: $sessionID traceID: $traceID")
        }

    }

    data class ScanItem(val scanFileContents: ByteArray, val scanFileType: ScanType)

    /**
     * The Int values are fixed per type; changing them alters anything that stores or compares
     * them.
     */
    enum class ScanType(val value: Int) {
        TEXT(1),
        IMAGE(2),
    }

    fun postUserDidInteractWithChat() {
        viewModelScope.launch {
            preferencesRepository.setUserDidInteractWithChat()
        }
    }

    fun sendFeedback(text: String, feedbackRef: String?, verdict: String?) {
        viewModelScope.launch {
            try {
                genieService?.sendFeedback(sessionID, text, feedbackRef, verdict)
            } catch (e: Exception) {
                Logger.debug("ConversationViewModel", "Failed to send feedback msg")
                ErrorReporter.instance.recordException(e)
            }
        }
    }

    fun sendMessage(message: String) {
        viewModelScope.launch {
            // Blank input is dropped without touching state or the repository.
            if (message.isBlank()) return@launch
            try {
                val snapshot =
                    chatRepository.sendMessage(sessionID, message, persistUserMessage = true, useStreaming = useStreaming)
                // An ended session disconnects the service and clears the offered options.
                if (!snapshot.isSessionEnded) {
                    _messages.value = snapshot.options
                } else {
                    genieService?.disconnect()
                    _messages.value = emptyList()
                }
            } catch (e: Exception) {
                Logger.debug("ConversationViewModel", "Failed to send user message")
                ErrorReporter.instance.recordException(e)
                // True marks a failed send; the service is also disconnected.
                _uiState.value = true
                genieService?.disconnect()
            }
        }
    }

    companion object {
        private val SESSION_MAX_AGE = Duration.ofDays(60)
    }
}
