/*
 * Stores images and text as encrypted files with random UUID names, reads them back by session ID,
 * and deletes them. All encrypted file I/O goes through ServiceLocator.encryptedFileStore() on
 * Dispatchers.IO. The link from a session ID to a file path is kept in ServiceLocator's DataStore
 * under the key "encrypted_" plus the ID. The process methods do not record paths, so callers must
 * pass the returned file to saveEncryptedFilePath before reading or removing it by session ID.
 */
package com.pritario.feature.genie.core

import android.content.Context
import android.graphics.Bitmap

import androidx.core.graphics.scale
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey

import com.pritario.genieapp.chat.ServiceLocator

import java.io.File
import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class EncryptedFileProcessor(private val context: Context) {

    /**
     * Each session ID maps to one key, so saving again for the same session replaces the earlier
     * path.
     */
    private fun encryptedFileKey(sessionID: String): Preferences.Key<String> {
        return stringPreferencesKey("encrypted_$sessionID")
    }

    suspend fun processToEncryptedFile(image: Bitmap): File? {
        val fileName = "${UUID.randomUUID()}.jpeg"
        val encryptedFile = withContext(Dispatchers.IO) {
            // Before compressing, the image is scaled so its longer side is at most 1024 pixels,
            // then written as JPEG at quality 50; the store's result, including null, is returned
            // as is.
            ServiceLocator.encryptedFileStore().writeToEncryptedFile(context, fileName) { outputStream ->
                scaleToMaxSide(image, 1024)
                    .compress(Bitmap.CompressFormat.JPEG, 50, outputStream)
            }
        }
        return encryptedFile
    }

    suspend fun processTextToEncryptedFile(text: String): File? {
        val fileName = "${UUID.randomUUID()}.txt"
        val encryptedFile = withContext(Dispatchers.IO) {
            ServiceLocator.encryptedFileStore().writeToEncryptedFile(context, fileName) { outputStream ->
                outputStream.write(text.toByteArray(Charsets.UTF_8))
            }
        }
        return encryptedFile
    }

    suspend fun readEncryptedFileContentBySessionId(sessionID: String): ByteArray? {
        return withContext(Dispatchers.IO) {
            val encryptedFilePath = getEncryptedFilePathBySessionId(sessionID)
            if (encryptedFilePath == null) {
                null
            } else {
                // Returns null if no path is stored or the store gives no stream; use closes the
                // stream after all bytes are read.
                ServiceLocator.encryptedFileStore()
                    .readEncryptedFileContent(
                        context,
                        file = File(encryptedFilePath)
                    )?.use { it.readBytes() }
            }
        }
    }

    suspend fun saveEncryptedFilePath(sessionID: String, file: File) {
        ServiceLocator.dataStore(context).edit { preferences ->
            preferences[encryptedFileKey(sessionID)] = file.absolutePath
        }
    }

    suspend fun getEncryptedFilePathBySessionId(sessionID: String): String? {
        // Reads the stored path from the DataStore; null if none is stored
        return ServiceLocator.dataStore(context).data
            .map { it[encryptedFileKey(sessionID)] }
            .first()
    }

    suspend fun removeEncryptedFile(sessionID: String) {
        // The file is deleted first and the key removed afterwards; with no stored path only the
        // key removal runs, and a failed delete is ignored.
        withContext(Dispatchers.IO) { getEncryptedFilePathBySessionId(sessionID)?.let { File(it).delete() } }
        ServiceLocator.dataStore(context).edit { preferences ->
            preferences.remove(encryptedFileKey(sessionID))
        }
    }

    // Shrinks the bitmap so its longer side is at most maxSides, keeping the aspect ratio
    private fun scaleToMaxSide(source: Bitmap, maxSides: Int): Bitmap {
        // A zero limit or side would give a zero or infinite ratio, so the source is returned
        // unchanged.
        if (maxSides == 0 || source.height == 0 || source.width == 0) {
            return source
        }

        return if (source.height > maxSides || source.width > maxSides) {
            // For example, 2048x1536 gives ratio 1024/2048 = 0.5 and a 1024x768 result; toInt
            // truncates fractions.
            val ratio = maxSides / maxOf(source.height, source.width).toFloat()
            source.scale(
                (source.width * ratio).toInt(),
                (source.height * ratio).toInt()
            )
        } else {
            return source
        }
    }

    companion object
}
