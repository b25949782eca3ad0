/*
 * Wraps a ChatSession and a FileUploader so that callers get Kotlin Result values instead of
 * exceptions, and stamps this device's mid plus the fixed tenant and language onto outgoing
 * requests. The usual order is connect, then scanFile, whose ScanResponse is passed to
 * sendChatMessage, with sendFeedback at any point after connecting. scanFile, sendChatMessage and
 * sendFeedback each catch any Exception, log a warning under the "GenieService" tag and return
 * Result.failure.
 */
package com.pritario.feature.genie.services

import android.content.Context
import android.util.Log
import com.lanretro.android.machineidentifier.MachineIdentifier
import com.pritario.feature.genie.services.chat.ChatSession
import com.pritario.genieapp.chat.ChatRequest
import com.pritario.genieapp.chat.ChatResponse
import com.pritario.genieapp.chat.FeedbackRequest
import com.pritario.genieapp.chat.Logger
import com.pritario.genieapp.chat.ScanRequest
import com.pritario.genieapp.chat.ScanRequest.ScanBody
import com.pritario.genieapp.chat.ScanResponse
import java.io.File

class GenieService(
    val context: Context,
    val chatSession: ChatSession,
    val fileUploader: FileUploader,
    private val tenant: String,
    private val language: String,
) {

    /**
     * Selects the upload type: Text maps to TEXT and Image maps to JPEG, so every image is
     * uploaded with the JPEG label.
     */
    enum class ScanFileType {
        Text,
        Image
    }

    /**
     * get mid for device
     */
    val mid: String = MachineIdentifier.getInstance().mid

    /**
     * Unlike the other calls, connect has no try/catch, so any exception thrown by
     * chatSession.connect reaches the caller unwrapped.
     */
    suspend fun connect() {
        chatSession.connect()
        // Connect API has no response / error
        return
    }

    /** Closes the WebSocket; the service can't be used again. */
    suspend fun disconnect() = chatSession.disconnect()

    /**
     * Runs two steps in order: upload the file, then send a scan request that refers to the
     * uploaded object. If the upload fails, the method returns early and no scan request is sent.
     */
    suspend fun scanFile(
        sessionID: String,
        file: File,
        type: ScanFileType
    ): Result<ScanResponse> {
        val fileOid = try {
            val fileToUpload =
                FileUploader.ScanFile(
                    file,
                    when (type) {
                        ScanFileType.Text -> FileUploader.ScanFile.FileType.TEXT
                        ScanFileType.Image -> FileUploader.ScanFile.FileType.JPEG
                    }
                )

            // The session ID and chatSession.traceID are passed along with the file, and the value
            // returned here becomes fileOid for the scan request.
            fileUploader.upload(
                fileToUpload, sessionID, chatSession.traceID, context,
                true
            )
        } catch (ex: Exception) {
            Logger.log(Log.WARN, "GenieService", "failed to upload file", ex)
            return Result.failure(ex)
        }

        val scanResponse = try {
            chatSession.sendScanRequest(
                ScanRequest(
                    sessionID,
                    ScanBody(
                        mid,
                        File_Oid = fileOid
                    )
                )
            )
        } catch (ex: Exception) {
            Logger.log(Log.WARN, "GenieService", "failed to send scan request", ex)
            return Result.failure(ex)
        }

        return Result.success(scanResponse)
    }

    /**
     * scanResponse.json is forwarded as the request params, so each chat message needs the
     * ScanResponse returned by an earlier successful scanFile.
     */
    suspend fun sendChatMessage(
        sessionID: String,
        message: String,
        scanResponse: ScanResponse,
        isFirstTimeUX: Boolean
    ): Result<ChatResponse> {
        val messageResponse = try {
            chatSession.sendChatRequest(
                ChatRequest(
                    sessionID,
                    ChatRequest.Data(
                        guid = mid,
                        tenant = tenant,
                        text = message,
                        language = language,
                        ftuxFlag = isFirstTimeUX,
                        params = scanResponse.json
                    )
                )
            )
        } catch (ex: Exception) {
            Logger.log(Log.WARN, "GenieService", "failed to send message", ex)
            return Result.failure(ex)
        }

        return Result.success(messageResponse)
    }

    /**
     * The request kind is always "feedback" and type defaults to "rating". Null optional fields
     * are passed through unchanged, and success carries only Unit because no reply is returned.
     */
    suspend fun sendFeedback(
        sessionID: String,
        text: String?,
        feedbackRef: String? = null,
        verdict: String? = null,
        type: String = "rating",
        issueType: String? = null,
    ): Result<Unit> {
        try {
            chatSession.sendFeedbackRequest(
                FeedbackRequest(
                    sessionID,
                    "feedback",
                    FeedbackRequest.Data(
                        guid = mid,
                        tenant = tenant,
                        text = text,
                        language = language,
                        type = type,
                        issueType = issueType,
                        feedbackRef = feedbackRef,
                        verdict = verdict
                    )
                )
            )
        } catch (ex: Exception) {
            Logger.log(Log.WARN, "GenieService", "failed to send feedback", ex)
            return Result.failure(ex)
        }

        return Result.success(Unit)
    }
}
