/*
 * Holds the state of a text-scan screen and turns the input text into a new chat session through a
 * background job. The constructor can fill the input from shared text or from a document URI, and
 * can start a scan at once. UI actions change the input, and clearScan, restoreScanJob and
 * showScanError reset the scan part of the state. Each change publishes a new immutable
 * TextScanViewModeState through one LiveData. scanText first stores the running job in that state,
 * then replaces it with either a completed ScanResult or an error dialog.
 */
package com.pritario.feature.genie.ui.textscan

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.pritario.feature.genie.data.chat.ChatRepository
import com.pritario.feature.genie.services.GenieService
import com.pritario.feature.genie.ui.components.ErrorDialogModel
import com.pritario.genieapp.chat.AppUtils
import com.pritario.genieapp.chat.ErrorReporter
import com.pritario.genieapp.chat.HtmlConverter
import com.pritario.genieapp.chat.Logger
import com.pritario.genieapp.chat.ScanResult
import com.pritario.genieapp.chat.ScanState
import com.pritario.genieapp.chat.ServiceLocator
import com.pritario.genieapp.chat.StringIds
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * useExampleInput fixes two flags for the life of the view model: pasting is allowed only when it
 * is false, and the scan explanation starts visible only when it is true.
 */
class TextScanViewModel(
    private val application: Application,
    sharedText: String? = null,
    textDocumentBase64UriString: String? = null,
    scanImmediately: Boolean = false,
    val useExampleInput: Boolean = false,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : AndroidViewModel(application) {

    /**
     * Starts with empty input and an idle scan, meaning no job, no error dialog and not completed.
     */
    private val _state =
        MutableLiveData(TextScanViewModeState(
            input = "",
            useExampleInput = useExampleInput,
            scanStateModel = ScanState(
                scanJob = null,
                errorDialogModel = null,
                scanCompleted = false,
            ),
            allowPaste = !useExampleInput,
            showScanExplanation = useExampleInput
        ))

    /**
     * Exposes the mutable holder as read-only LiveData, so only this class can publish states.
     */
    val state: LiveData<TextScanViewModeState>
        get() {
            return _state
        }

    init {
        // The document is read on ioDispatcher because reading a content stream blocks. The result
        // is published with postValue, since setValue may only be called on the main thread.
        if (textDocumentBase64UriString != null) {
            viewModelScope.launch(ioDispatcher) {
                try {
                    val uri = AppUtils.decodeUri(textDocumentBase64UriString)
                    val input = readText(uri)
                    if (input == null) {
                        showScanError()
                    } else {
                        _state.postValue(
                            TextScanViewModeState(
                                input = input,
                                useExampleInput = useExampleInput,
                                scanStateModel = ScanState(
                                    scanJob = null,
                                    errorDialogModel = null,
                                    scanCompleted = false,
                                ),
                                allowPaste = !useExampleInput,
                                showScanExplanation = useExampleInput,
                            )
                        )
                        if (scanImmediately) {
                            // scanText calls setValue, so it is started on the main dispatcher and
                            // not on the IO coroutine that is running here.
                            viewModelScope.launch(Dispatchers.Main) {
                                scanText()
                            }
                        }
                    }
                } catch (ex: Exception) {
                    // Any failure in decoding the URI or reading the stream ends in the same error
                    // dialog that a null read produces.
                    Logger.error(LOG_TAG, "Failed to load the shared text $ex")
                    ErrorReporter.getInstance().recordException(ex)
                    showScanError()
                }
            }
        }
        // Shared text is decoded synchronously inside init. If the URI branch also runs and
        // succeeds, its later postValue replaces this input.
        if (sharedText != null) {
            var decodedText: String? = null
            try {
                decodedText = AppUtils.decodeText(sharedText)
            } catch (e: Exception) {
                Logger.error(LOG_TAG, "Failed to decode shared text $sharedText $e")
                ErrorReporter.getInstance().recordException(e)
            }
            // When decoding throws, decodedText stays null and the else branch shows the scan
            // error.
            if (decodedText != null) {
                // Pre-populate the input with the decoded shared text, keeping the current scan state.
                val scanStateModel = _state.value!!.scanStateModel
                _state.setValue(
                    TextScanViewModeState(
                        input = decodedText,
                        useExampleInput = useExampleInput,
                        scanStateModel = scanStateModel,
                        allowPaste = !useExampleInput,
                        showScanExplanation = useExampleInput,
                    )
                )
                if (scanImmediately) {
                    viewModelScope.launch {
                        scanText()
                    }
                }
            } else {
                showScanError()
            }
        }
    }

    /**
     * Cancelling a running job makes its coroutine take the cancellation path, which disconnects
     * and deletes the half-created session. The typed input is kept, and the scan part returns to
     * idle.
     */
    fun clearScan() {
        val scanJob = _state.value?.scanStateModel?.scanJob
        if (scanJob != null) {
            scanJob.cancel()
        }
        _state.setValue(
            TextScanViewModeState(
                input = _state.value!!.input,
                useExampleInput = useExampleInput,
                scanStateModel = ScanState(
                    scanJob = null,
                    errorDialogModel = null,
                    scanCompleted = false,
                ),
                allowPaste = !useExampleInput,
                showScanExplanation = useExampleInput,
            )
        )
    }

    /**
     * Keeps the current job but clears any error dialog and the completed flag. No scanResult is
     * passed, so a finished result is not carried over.
     */
    fun restoreScanJob() {
        _state.setValue(
            TextScanViewModeState(
                input = _state.value!!.input,
                useExampleInput = useExampleInput,
                scanStateModel = ScanState(
                    scanJob = _state.value!!.scanStateModel.scanJob,
                    errorDialogModel = null,
                    scanCompleted = false,
                ),
                allowPaste = !useExampleInput,
                showScanExplanation = useExampleInput,
            )
        )
    }

    /**
     * Puts the first clipboard item into the input, converting HTML content to plain text.
     */
    fun pasteFromClipboard() {
        val clipboard =
            application.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        // Only the first clip item is used. HTML content takes precedence over plain text, and an
        // item with neither leaves the input unchanged.
        if (clipboard != null && clipboard.hasPrimaryClip()) {
            val clip = clipboard.primaryClip
            if (clip != null && clip.itemCount > 0) {
                val item = clip.getItemAt(0)
                if (item.htmlText != null) {
                    setInputText(HtmlConverter.toPlainText(item.htmlText))
                } else if (item.text != null) {
                    setInputText(item.text.toString())
                }
            }
        }
    }

    /**
     * Uses postValue so it can be called from the IO coroutine in init as well as from the main
     * thread. The scan part is replaced by an idle state that carries the scan error dialog.
     */
    fun showScanError() {
        _state.postValue(
            TextScanViewModeState(
                input = _state.value!!.input,
                useExampleInput = useExampleInput,
                scanStateModel = ScanState(
                    scanJob = null,
                    errorDialogModel = ErrorDialogModel.ResourceErrorDialog(
                        title = StringIds.scanErrorTitle,
                        text = StringIds.scanErrorMessage,
                        buttonLabel = StringIds.scanErrorCta,
                    ),
                    scanCompleted = false,
                ),
                allowPaste = !useExampleInput,
                showScanExplanation = useExampleInput,
            )
        )
    }

    /**
     * Starts a background job that creates a new session for the current input.
     */
    fun scanText() {
        // The launched job is stored in the state only after launch returns. A state in which
        // scanJob is non-null and scanCompleted is false therefore means a scan is in progress.
        val scanningJob =
            viewModelScope.launch {
                // Snapshot of the state taken when this coroutine begins. It is used only at the
                // end to cancel the job that the snapshot held.
                val mutableState = _state.value!!
                val sessionID = UUID.randomUUID().toString()
                val traceID = UUID.randomUUID().toString()
                // The input at the time the job starts is what gets sent to the API.
                val userMessage = ChatRepository.MessageInput.Text(
                    text = _state.value!!.input
                )

                // Every scan gets fresh session and trace IDs and its own service and repository,
                // so nothing is shared with an earlier scan.
                val genieService = ServiceLocator.createGenieService(
                    application.applicationContext,
                    traceID,
                )

                val chatRepository = ServiceLocator.createChatRepository(
                    application.applicationContext,
                    genieService,
                )

                try {
                    // The service is connected before the session is created. getOrThrow turns a
                    // failed Result into an exception that the catch blocks handle.
                    genieService.connect()
                    val serverSessionResponse = chatRepository.createSession(
                        sessionID = sessionID,
                        input = userMessage,
                        isFirstTimeUX = useExampleInput
                    ).getOrThrow()
                    Logger.debug(
                        LOG_TAG,
                        "Successfully created session SessionID: ${serverSessionResponse.sessionID} TraceID: $traceID"
                    )
                    ErrorReporter.getInstance()
                        .message("Finished creating text session, sessionID: ${serverSessionResponse.sessionID} traceID: $traceID")

                    // The state keeps the input as it is now, edits made during the scan included. A
                    // scanJob of null with scanCompleted true marks a finished scan.
                    _state.setValue(
                        TextScanViewModeState(
                            input = _state.value!!.input,
                            useExampleInput = useExampleInput,
                            scanStateModel = ScanState(
                                scanJob = null,
                                errorDialogModel = null,
                                scanCompleted = true,
                                scanResult = ScanResult(
                                    sessionID = serverSessionResponse.sessionID,
                                    initialChatResponse = serverSessionResponse.initialChatResponse,
                                    genieService = genieService
                                )
                            ),
                            allowPaste = !useExampleInput,
                            showScanExplanation = false,
                        )
                    )
                } catch (ex: CancellationException) {
                    Logger.debug(LOG_TAG, "Swallowing $ex")
                    onFailureToCreateSession(genieService, chatRepository, sessionID)
                    // A cancelled scan leaves the state unchanged.
                } catch (ex: Exception) {
                    // Any other failure cleans up, shows the error dialog, and is reported only
                    // when AppUtils does not classify it as expected.
                    Logger.debug(LOG_TAG, "Scan failed TraceID: $traceID error: $ex")
                    onFailureToCreateSession(genieService, chatRepository, sessionID)
                    showScanError()
                    if (!AppUtils.isExpectedError(ex)) {
                        ErrorReporter.getInstance().recordException(ex)
                    }
                }
                mutableState.scanStateModel.scanJob?.cancel()
            }
        // Current state + the scan model with the job
        val newState = state.value!!
        _state.setValue(
            TextScanViewModeState(
                input = newState.input,
                useExampleInput = useExampleInput,
                scanStateModel = ScanState(
                    scanJob = scanningJob,
                    errorDialogModel = null,
                    scanCompleted = false,
                ),
                allowPaste = !useExampleInput,
                showScanExplanation = false,
            )
        )
    }

    /**
     * Stops the service and deletes the session; runs to completion even when the caller is cancelled.
     */
    private suspend fun onFailureToCreateSession(
        genieService: GenieService,
        chatRepository: ChatRepository,
        sessionID: String
    ) {
        // NonCancellable lets the suspending disconnect and delete finish even though the caller
        // is already cancelled. Without it, the first suspension would throw CancellationException
        // and leave the session behind.
        withContext(NonCancellable) {
            genieService.disconnect()
            chatRepository.deleteSession(sessionID)
        }
    }

    /**
     * The existing scan state is kept and only the input changes. For example, with
     * useExampleInput set and a scan that has completed, the explanation becomes false and stays
     * false.
     */
    fun setInputText(text: String) {
        val scanStateModel = _state.value!!.scanStateModel
        _state.setValue(
            TextScanViewModeState(
                input = text,
                useExampleInput = useExampleInput,
                scanStateModel = scanStateModel,
                allowPaste = !useExampleInput,
                // The explanation is only kept for example input that has no running or finished scan.
                showScanExplanation = useExampleInput && scanStateModel.scanJob == null &&
                    !scanStateModel.scanCompleted,
            )
        )
    }

    /**
     * Reads the whole content behind [uri] as text, or returns null if no stream could be opened.
     */
    private fun readText(uri: Uri): String? {
        // A null stream is turned into a null return, which the caller shows as a scan error.
        // Exceptions thrown by openInputStream are not caught here; they reach the caller's catch.
        val inputStream: InputStream? = application.contentResolver.openInputStream(uri)
        if (inputStream != null) {
            // use closes the stream whether the copy finishes or throws.
            return inputStream.use { input ->
                val output = ByteArrayOutputStream()
                val buffer = ByteArray(DEFAULT_FILE_BUFFER_SIZE)
                var read: Int

                // The loop copies chunks of up to the buffer size until read returns no positive
                // count. For example, a 20000-byte file is copied as 8192, 8192 and 3616 bytes.
                while (input.read(buffer).also { read = it } > 0) {
                    output.write(buffer, 0, read)
                }
                output.flush()
                // The collected bytes are decoded with the platform's default charset.
                output.toString()
            }
        } else {
            val msg =
                "Failed to obtain file descriptor when trying to load the text"
            Logger.debug(LOG_TAG, msg)
            ErrorReporter.getInstance().recordException(Exception(msg))
            return null
        }
    }

    companion object {
        private const val LOG_TAG = "TextScanViewModel"
        /**
         * Chunk size for copying the document stream in readText.
         */
        private const val DEFAULT_FILE_BUFFER_SIZE = 8192
    }

    /**
     * @property input the pasted data or other input to be scanned
     */
    data class TextScanViewModeState(
        val input: String,
        val useExampleInput: Boolean,
        val scanStateModel: ScanState,
        val allowPaste: Boolean,
        val showScanExplanation: Boolean,
    )
}
