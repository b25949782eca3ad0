/*
 * Sends a prepared upload request synchronously and turns the reply into either a normal return or
 * a FailedToUploadException. The body is read once as a string and decoded with the uploader's
 * json into UploadResponse. The upload counts as done only when the HTTP result and the decoded
 * status code both agree.
 */
package com.pritario.feature.genie.services

import com.pritario.genieapp.chat.Logger
import kotlinx.serialization.SerializationException
import okhttp3.OkHttpClient
import okhttp3.Request

internal suspend fun FileUploader.checkUploadResponse(
    request: Request,
    traceID: String,
    scanFile: FileUploader.ScanFile
) {
    // execute() runs the call on the caller's thread, and a new OkHttpClient is built for each
    // upload.
    val response = OkHttpClient().newCall(request).execute()

    // A missing body fails the upload whatever the HTTP code was, so the exception carries no body
    // text.
    val responseBody = response.body?.string() ?: run {
        Logger.d(
            "FileUploader",
            "Uploading failed for traceId: $traceID ${scanFile.fileName()} " +
                "file: ${scanFile.file().name} to bucket: $bucketName responseCode: ${response.code} missing response body"
        )
        throw FileUploader.FailedToUploadException(response.code, null)
    }

    // A body that cannot be decoded is passed raw into the exception, so callers can see what came
    // back.
    val uploaderResponseBody = try {
        json.decodeFromString<FileUploader.UploadResponse>(responseBody)
    } catch (ex: SerializationException) {
        Logger.e(
            "FileUploader",
            "Uploading failed for traceId: $traceID ${scanFile.fileName()} " +
                "file: ${scanFile.file().name} to bucket: $bucketName failed to decode response $responseBody $ex"
        )
        throw FileUploader.FailedToUploadException(response.code, responseBody)
    }

    when {
        // Both checks must pass: HTTP 200 with any status code other than 20001 still throws,
        // carrying the decoded error code and message.
        response.isSuccessful && uploaderResponseBody.statusCode() == 20001 -> {
            return
        }
        else -> {
            throw FileUploader.FailedToUploadException(
                response.code,
                responseBody,
                uploaderResponseBody.errorCode(),
                uploaderResponseBody.errorMessage()
            )
        }
    }
}
