package com.pritario.feature.genie.services

import android.content.Context
import com.pritario.feature.genie.services.chat.ChatMessageRequest
import com.pritario.feature.genie.services.chat.ChatMessageRequest.ChatMessageBody
import com.pritario.feature.genie.services.chat.ChatMessageResponse
import com.pritario.feature.genie.services.chat.ChatSession
import com.pritario.feature.genie.services.chat.FeedbackRequest
import com.pritario.feature.genie.services.chat.FeedbackRequest.FeedbackBody
import com.pritario.feature.genie.services.chat.ScanRequest
import com.pritario.feature.genie.services.chat.ScanRequest.ScanBody
import com.pritario.feature.genie.services.chat.ScanResponse
import identity.DeviceIdentity
import logging.Logger
import java.io.File

/**
 * Every request carries the device mid. Failures in the send methods are logged and returned as
 * Result.failure rather than thrown.
 */
class GenieService(
    val context: Context,
    val chatSession: ChatSession,
    val fileUploader: FileUploader
) {

    enum class ScanFileType {
        Text,
        Image
    }

    /**
     * get mid for device
     */
    val mid: String = DeviceIdentity.getInstance().mid

    /**
     * Unlike the other methods, exceptions from connect are not wrapped in a Result and reach the
     * caller.
     */
    suspend fun connect() {
        chatSession.connect()
        // Connect API has no response / error
        return
    }

    suspend fun scanFile(
        essgId: String,
        file: File,
        type: ScanFileType
    ): Result<ScanResponse> {
        // Upload must succeed first, because the scan request needs the returned file oid; on
        // upload failure no scan request is sent.
        val fileOid = try {
            val fileToUpload =
                FileUploader.ScanFile(
                    file,
                    when (type) {
                        ScanFileType.Text -> FileUploader.ScanFile.FileType.TEXT
                        // Every image is tagged JPEG whatever its actual encoding.
                        ScanFileType.Image -> FileUploader.ScanFile.FileType.JPEG
                    }
                )

            fileUploader.upload(
                fileToUpload, essgId, chatSession.authToken, context,
                true
            )
        } catch (ex: Exception) {
            // priority 5 is a warning
            Logger.log(5, "GenieService", "failed to upload file", ex)
            return Result.failure(ex)
        }

        // Catching Exception also catches coroutine cancellation, so a cancelled call returns a
        // failure result instead of propagating.
        val scanResponse = try {
            chatSession.sendScanRequest(
                ScanRequest(
                    essgId,
                    ScanBody(
                        mid,
                        File_Oid = fileOid
                    )
                )
            )
        } catch (ex: Exception) {
            Logger.log(5, "GenieService", "failed to send scan request", ex)
            return Result.failure(ex)
        }

        return Result.success(scanResponse)
    }

    suspend fun sendChatMessage(
        essgId: String,
        message: String,
        scanResponse: ScanResponse,
        cloudMessagingDelivery: Boolean
    ): Result<ChatMessageResponse> {
        // The earlier scan response's json is attached so the message is sent with that scan's
        // result.
        val messageResponse = try {
            chatSession.sendChatRequest(
                ChatMessageRequest(
                    essgId,
                    ChatMessageBody(
                        mid,
                        message,
                        cloudMessagingDelivery,
                        scanResponse.json
                    )
                )
            )
        } catch (ex: Exception) {
            Logger.log(5, "GenieService", "failed to send message", ex)
            return Result.failure(ex)
        }

        return Result.success(messageResponse)
    }

    suspend fun sendFeedback(
        essgId: String,
        scanId: String,
        title: String,
        description: String
    ): Result<Unit> {
        try {
            chatSession.sendFeedbackRequest(
                FeedbackRequest(
                    essgId,
                    FeedbackBody(
                        mid,
                        scanId,
                        null,
                        title,
                        description
                    )
                )
            )
        } catch (ex: Exception) {
            Logger.log(5, "GenieService", "failed to send feedback", ex)
            return Result.failure(ex)
        }

        return Result.success(Unit)
    }
}
