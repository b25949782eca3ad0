/*
 * Builds the upload body for a scan file. A plain file is wrapped as it is, while an encrypted one
 * is read whole into memory from the encrypted file store.
 */
package com.pritario.feature.genie.services

import android.content.Context
import com.pritario.genieapp.chat.ServiceLocator
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

internal suspend fun FileUploader.buildRequestBody(
    encrypted: Boolean,
    context: Context,
    scanFile: FileUploader.ScanFile,
    contentType: String
): RequestBody {
    if (!encrypted) {
        return scanFile.file.asRequestBody(contentType.toMediaType())
    }

    // A null stream from the store becomes a RuntimeException. The use block closes the stream
    // after its bytes are read.
    ServiceLocator.encryptedFileStore().readEncryptedFileContent(context, scanFile.file)?.use { stream ->
        return stream.readBytes().toRequestBody(contentType.toMediaType())
    } ?: run {
        throw RuntimeException("Failed to build request body")
    }
}
