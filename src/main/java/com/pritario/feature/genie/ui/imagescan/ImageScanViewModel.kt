/*
 * Loads a picked image from a base64-encoded URI string, then scans it into a chat session and
 * exposes progress, alerts and the result through one LiveData state. On creation a coroutine
 * decodes the bitmap and posts it, and it starts a scan at once when asked to; a failed load sends
 * the user back through the navigation callback. Each scan creates its own Genie service and chat
 * repository. It stores its running job in the state so the job can be cancelled, and on success
 * it replaces the state with a completed scan result. Every failure disconnects and deletes the
 * session before showing an alert or navigating away. The scan, cancel and alert methods read
 * state.value with !!, so they need the loaded state to be in place first.
 */
package com.pritario.feature.genie.ui.imagescan

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pritario.feature.genie.GenieFeature
import com.pritario.feature.genie.data.chat.ChatRepository
import com.pritario.feature.genie.services.FileUploader
import com.pritario.feature.genie.services.GenieService
import com.pritario.feature.genie.ui.components.ErrorDialogModel
import com.pritario.genieapp.R
import com.pritario.genieapp.chat.AppUtils
import com.pritario.genieapp.chat.ErrorReporter
import com.pritario.genieapp.chat.Logger
import com.pritario.genieapp.chat.ScanResult
import com.pritario.genieapp.chat.ScanState
import com.pritario.genieapp.chat.ServiceLocator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.UUID
import java.util.concurrent.CancellationException

/**
 * ViewModel for scanning a picked image.
 */
class ImageScanViewModel(
    private val application: Application,
    feature: GenieFeature,
    private val imageBase64UriString: String,
    scanImmediately: Boolean,
    isFirstTimeUX: Boolean,
    private val navigateOnUnrecoverableUploadFailure: (Boolean) -> Unit,
) : ViewModel() {

    /**
     * Read only once, in init, to decide whether scanning starts right after the image loads.
     */
    private var scanWhenLoaded = scanImmediately
    /**
     * Sent to session creation and to the navigation callback, and used for the first showExamples
     * value.
     */
    private var isFirstTimeExample = isFirstTimeUX

    /** Tells scans of the first-time example image from scans of the user's own in analytics. */
    val analyticsLabel = if (isFirstTimeUX) "example" else "user image"

    /**
     * Stays empty until the image loads, so the methods that use !! on its value throw if called
     * before then.
     */
    val state = MutableLiveData<ScanUiState>()

    /**
     * In the ScanState built here, the first argument holds the running scan job and the second
     * holds the alert dialog model.
     */
    data class ScanUiState(
        val imageBitmap: Bitmap?,
        val uiState: ScanState,
        val showExamples: Boolean,
    )

    init {
        // A null bitmap and any exception both end in onImageLoadFailed, so the screen never stays
        // without an image.
        viewModelScope.launch {
            try {
                val bitmap = loadBitmap()
                if (bitmap == null) {
                    onImageLoadFailed()
                } else {
                    state.postValue(ScanUiState(bitmap, ScanState(null, null), isFirstTimeExample))
                    if (scanWhenLoaded) {
                        // Runs as a separate coroutine on the main thread, because scanImage
                        // writes state.value directly, which LiveData allows only on the main
                        // thread.
                        viewModelScope.launch(Dispatchers.Main) { scanLoadedImage() }
                    }
                }
            } catch (e: Exception) {
                Logger.error(TAG, "Failed to load the image $e")
                ErrorReporter.getInstance().recordException(e)
                onImageLoadFailed()
            }
        }
    }

    /**
     * Loads the picked image, or returns null when there is none.
     */
    private fun loadBitmap(): Bitmap? {
        val uri = AppUtils.decodeUri(imageBase64UriString)
        // A null stream from the resolver, or data that BitmapFactory cannot decode, gives null
        // here. The use block closes the stream either way.
        return application.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
    }

    /**
     * Goes back to the content upload screen, with the examples sheet open in the first-time flow.
     */
    private fun onImageLoadFailed() {
        navigateOnUnrecoverableUploadFailure(isFirstTimeExample)
    }

    private suspend fun scanLoadedImage() {
        scanImage()
    }

    private fun showAlert(titleRes: Int, bodyResId: Int) {
        // Clears any job and keeps the bitmap and showExamples. The dialog gets an OK button.
        state.value = state.value!!.copy(
            uiState = ScanState(null, ErrorDialogModel.ResourceErrorDialog(titleRes, bodyResId, R.string.ok_already)),
        )
    }

    /**
     * Cancels a running scan, or closes the alert, so the image can be scanned again.
     */
    fun clearScan() {
        // Cancelling a suspended scan sends it to the CancellationException branch of scanImage,
        // which still cleans up the session.
        state.value!!.uiState.scanJob?.cancel()
        state.value = state.value!!.copy(uiState = ScanState(null, null))
    }

    /**
     * Returns as soon as the scan is launched. The work runs in viewModelScope, not in the caller.
     */
    internal suspend fun scanImage() {
        val scanningJob = viewModelScope.launch {
            // Captured before the scan replaces the state, so its scanJob can still be
            // reached at the end.
            val originalState = state.value!!
            // Each scan gets a fresh session ID and trace ID. The trace ID goes to service
            // creation and to the logs.
            val sessionId = UUID.randomUUID().toString()
            val traceId = UUID.randomUUID().toString()
            val content = ChatRepository.MessageInput.Image(state.value!!.imageBitmap!!)
            val genieService = ServiceLocator.createGenieService(application.applicationContext, traceId)
            val chatRepository = ServiceLocator.createChatRepository(application.applicationContext, genieService)
            try {
                genieService.connect()
                // getOrThrow turns a failed Result into an exception, so it lands in the catch
                // below.
                val sessionInfo = chatRepository.createSession(sessionId, content, isFirstTimeExample).getOrThrow()
                Logger.debug(TAG, "Successfully created session, SessionID: ${sessionInfo.sessionID} TraceID: $traceId")
                ErrorReporter.getInstance().message("Finished creating image session, sessionID: ${sessionInfo.sessionID} traceID: $traceId")
                val snapshot = sessionInfo.initialChatResponse
                val scanResult = ScanResult(sessionInfo.sessionID, snapshot, genieService)
                val bitmap = state.value!!.imageBitmap
                // Replaces the whole state: no job and no dialog, the completed result, and
                // examples hidden.
                state.value = ScanUiState(bitmap, ScanState(null, null, scanCompleted = true, scanResult = scanResult), false)
            } catch (e: Exception) {
                when (e) {
                    is CancellationException -> {
                        // The exception is not rethrown, so cancellation ends the scan quietly
                        // after cleanup.
                        Logger.debug(TAG, "Swallowing $e")
                        onFailureToCreateSession(genieService, chatRepository, sessionId)
                    }

                    is FileUploader.NoTextInUploadedImageException -> {
                        Logger.debug(TAG, "Scan failed TraceID: $traceId error: $e")
                        onFailureToCreateSession(genieService, chatRepository, sessionId)
                        showAlert(
                            R.string.scan_alert_image_has_no_text_title,
                            R.string.scan_alert_image_has_no_text_body,
                        )
                    }

                    else -> {
                        Logger.debug(TAG, "Scan failed TraceID: $traceId error: $e")
                        onFailureToCreateSession(genieService, chatRepository, sessionId)
                        // Any other failure navigates back, and only errors that AppUtils does not
                        // mark as expected are reported.
                        onImageLoadFailed()
                        if (!AppUtils.isExpectedError(e)) {
                            ErrorReporter.getInstance().recordException(e)
                        }
                    }
                }
            }
            // Stops the job held by the card state the scan started from.
            originalState.uiState.scanJob?.cancel()
        }
        // The running scan is kept in the state, so the layout shows its progress and can cancel it.
        state.value = state.value!!.copy(uiState = ScanState(scanningJob, null), showExamples = false)
    }

    // Runs even when the scan was cancelled, so the session is always cleaned up.
    private suspend fun onFailureToCreateSession(genieService: GenieService, chatRepository: ChatRepository, sessionID: String) {
        withContext(NonCancellable) {
            // The service disconnects before the session is deleted.
            genieService.disconnect()
            chatRepository.deleteSession(sessionID)
        }
    }

    companion object {
        private const val TAG = "ImageScanViewModel"
    }
}
