/*
 * Uploads one scan file, either plain text or JPEG, with an HTTP PUT to a storage key built from
 * its type, the bucket and the file name, and returns that key on success. The bytes are read
 * through EncryptedFileStore when encryption is enabled, or straight from the file otherwise. The
 * JSON reply's code and the HTTP status decide the result. Any failure is thrown as one of the two
 * nested exceptions or as a RuntimeException.
 */
package com.pritario.feature.genie.services

import android.content.Context
import com.pritario.feature.genie.core.EncryptedFileStore
import com.pritario.genieapp.chat.Logger
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class FileUploader(
    private val baseUrl: String,
    private val apiKey: String,
    private val bucket: String,
    private val userAgent: String
) {
    /**
     * Both fields are required, so a JSON body without code or reason fails decoding and becomes
     * FailedToUploadException; extra keys are tolerated by the json config below.
     */
    @Serializable
    private data class UploadResponse(val code: Int, val reason: String)

    data class ScanFile(val file: File, val type: FileType) {
        enum class FileType {
            TEXT, JPEG
        }
    }

    private val json = Json {
        ignoreUnknownKeys = true
    }

    /**
     * httpErrorCode holds the HTTP status of the failed response; message is the raw response
     * body, or null when no body came back.
     */
    class FailedToUploadException(var httpErrorCode: Int, message: String?) : Exception(message)
    class NoTextInUploadedImageException : Exception()
    suspend fun upload(
        uploadFileData: ScanFile,
        sessionId: String,
        traceId: String,
        context: Context,
        isEncryptionEnabled: Boolean
    ): String {
        Logger.info(
            "FileUploader",
            "Uploading with traceId: $traceId ${uploadFileData.type} file: ${uploadFileData.file.name} to bucket: $bucket"
        )

        /**
         * For example, bucket "b1" and TEXT file "scan.txt" give "texts/b1/scan.txt", which is
         * also the value returned.
         */
        val key = when (uploadFileData.type) {
            ScanFile.FileType.TEXT -> "texts/$bucket/${uploadFileData.file.name}"
            ScanFile.FileType.JPEG -> "images/$bucket/${uploadFileData.file.name}"
        }

        val cleanBaseUrl = baseUrl.trimEnd('/')
        val url = "$cleanBaseUrl/client-upload/$key"

        val contentType = when (uploadFileData.type) {
            ScanFile.FileType.TEXT -> "text/plain"
            ScanFile.FileType.JPEG -> "image/jpeg"
        }

        /**
         * The encrypted path reads the whole content into memory before sending, while the plain
         * path streams the file from disk as the body is written.
         */
        val requestBody = withContext(Dispatchers.IO) {
            if (isEncryptionEnabled) {
                val inputStream = EncryptedFileStore.readEncryptedFileContent(context, uploadFileData.file)
                inputStream?.use { it.readBytes().toRequestBody(contentType.toMediaType()) }
                    ?: throw RuntimeException("Failed to build request body")
            } else {
                uploadFileData.file.asRequestBody(contentType.toMediaType())
            }
        }

        val request = Request.Builder()
            .url(url)
            .put(requestBody)
            .header("X-API-KEY", apiKey)
            .header("Content-Type", contentType)
            .header("GEN-USER-AGENT", userAgent)
            .header("X-GEN-TRACE-ID", traceId)
            .header("SESSION-ID", sessionId)
            .build()

        /**
         * execute() blocks until the response arrives, so the call runs on the IO dispatcher; a
         * new client is built for every upload.
         */
        withContext(Dispatchers.IO) {
            val client = OkHttpClient()
            val response = client.newCall(request).execute()
            val body = response.body?.string()
            val responseCode = response.code
            body?.let {
                val uploadResponse = try {
                    json.decodeFromString<UploadResponse>(it)
                } catch (e: SerializationException) {
                    Logger.error(
                        "FileUploader",
                        "Uploading failed for traceId: $traceId ${uploadFileData.type} file: ${uploadFileData.file.name} to bucket: $bucket failed to decode response $it $e"
                    )
                    // A body that isn't valid JSON, such as an HTML error page, lands here with
                    // the HTTP status attached.
                    throw FailedToUploadException(responseCode, it)
                }
                // Server reports that the uploaded image contains no text
                if (uploadResponse.code == 40006) {
                    throw NoTextInUploadedImageException()
                }
                // Success needs a 2xx HTTP status and the server's upload-successful code
                if (!(responseCode in 200..299 && uploadResponse.code == 20001)) {
                    throw FailedToUploadException(responseCode, it)
                }
            } ?: run {
                Logger.info(
                    "FileUploader",
                    "Uploading failed for traceId: $traceId ${uploadFileData.type} file: ${uploadFileData.file.name} to bucket: $bucket responseCode: $responseCode missing response body"
                )
                throw FailedToUploadException(responseCode, null)
            }
        }

        Logger.info(
            "FileUploader",
            "Uploading succeeded for traceId: $traceId ${uploadFileData.type} file: ${uploadFileData.file.name} to bucket: $bucket"
        )
        return key
    }
}
