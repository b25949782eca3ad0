package com.pritario.feature.genie.ui.imagescan

import android.app.Application
import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pritario.feature.genie.GenieFactory
import com.pritario.feature.genie.data.chat.ChatRepository
import com.pritario.feature.genie.services.FileUploader
import com.pritario.feature.genie.services.GenieService
import com.pritario.feature.genie.ui.components.ChatSessionData
import com.pritario.feature.genie.ui.components.ImageCardState
import com.pritario.genieapp.R
import errors.isCancellation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import reporting.ErrorReporter
import java.util.UUID
import java.util.concurrent.CancellationException

/**
 * ViewModel for scanning a picked image.
 */
class ImageScanViewModel(private val application: Application) : ViewModel() {

    private var isBusy = false
    private var startsScanning = false

    val state = MutableLiveData<ScanUiState>()

    data class ScanUiState(
        val bitmap: Bitmap?,
        val imageCardState: ImageCardState,
        val isScanning: Boolean,
    )

    init {
        viewModelScope.launch {
            try {
                val bitmap = loadBitmap()
                if (bitmap == null) {
                    onImageLoadFailed()
                } else {
                    state.postValue(ScanUiState(bitmap, ImageCardState(null, null), startsScanning))
                    if (isBusy) {
                        // Launched separately so the load coroutine does not wait for the session.
                        viewModelScope.launch(Dispatchers.Main) { awaitSessionReady() }
                    }
                }
            } catch (e: Exception) {
                Logger.error(TAG, "Failed to load the image $e")
                ErrorReporter.instance.report(e)
                onImageLoadFailed()
            }
        }
    }

    /**
     * Loads the picked image, or returns null when there is none.
     */
    private fun loadBitmap(): Bitmap? {
        throw NotImplementedError()
    }

    private fun onImageLoadFailed() {
    }

    private suspend fun awaitSessionReady() {
        throw NotImplementedError()
    }

    private fun showAlert(titleRes: Int, bodyResId: Int) {
        throw NotImplementedError()
    }

    internal suspend fun scanImage() {
        // The scan runs in its own coroutine. The caller does not wait for it to finish.
        val scanningJob = viewModelScope.launch {
            // Captured before the scan replaces the state, so the card's progressJob can still be
            // reached at the end.
            val originalState = state.value!!
            val sessionId = UUID.randomUUID().toString()
            val trackingId = UUID.randomUUID().toString()
            // Requires a loaded bitmap in state. If there is none, this throws outside the try,
            // and no session cleanup runs.
            val content = ChatRepository.MessageContent.ImageContent(state.value!!.bitmap!!)
            val genieService = GenieFactory.createGenieService(application.applicationContext, trackingId)
            val chatRepository = GenieFactory.createChatRepository(application.applicationContext, genieService)
            try {
                genieService.connect()
                val sessionInfo = chatRepository.createSession(sessionId, content, startsScanning)
                Logger.debug(TAG, "Successfully created session, SessionID: ${sessionInfo.sessionId} TraceID: $trackingId")
                ErrorReporter.instance.log("Finished creating image session, sessionID: ${sessionInfo.sessionId} traceID: $trackingId")
                val snapshot = sessionInfo.initialResponse
                val chatSession = ChatSessionData(sessionInfo.sessionId, snapshot, genieService)
                val bitmap = state.value!!.bitmap
                // Setting value directly needs the main thread, which viewModelScope uses by
                // default.
                state.value = ScanUiState(bitmap, ImageCardState(null, null, scanningCompleted = true, chatSession = chatSession), false)
            } catch (e: Exception) {
                when (e) {
                    is CancellationException -> {
                        Logger.debug(TAG, "Swallowing $e")
                        onFailureToCreateSession(genieService, chatRepository, sessionId)
                    }

                    is FileUploader.NoTextInUploadedImageException -> {
                        Logger.debug(TAG, "Scan failed TraceID: $trackingId error: $e")
                        onFailureToCreateSession(genieService, chatRepository, sessionId)
                        showAlert(
                            R.string.scan_alert_image_has_no_text_title,
                            R.string.scan_alert_image_has_no_text_body,
                        )
                    }

                    else -> {
                        Logger.debug(TAG, "Scan failed TraceID: $trackingId error: $e")
                        onFailureToCreateSession(genieService, chatRepository, sessionId)
                        onImageLoadFailed()
                        // Cancellation-type errors that reach this branch are logged but not
                        // reported.
                        if (!e.isCancellation()) {
                            ErrorReporter.instance.report(e)
                        }
                    }
                }
            }
            // Stops the job held by the card state the scan started from.
            originalState.imageCardState.progressJob?.cancel()
        }
    }

    // Runs even when the scan was cancelled, so the session is always cleaned up.
    private suspend fun onFailureToCreateSession(genieService: GenieService, chatRepository: ChatRepository, sessionID: String) {
        // NonCancellable lets the disconnect and the delete still suspend and finish after the
        // scan job has been cancelled. The connection is closed before the session is deleted.
        withContext(NonCancellable) {
            genieService.disconnect()
            chatRepository.deleteSession(sessionID)
        }
    }

    companion object {
        private const val TAG = "ImageScanViewModel"
    }
}
