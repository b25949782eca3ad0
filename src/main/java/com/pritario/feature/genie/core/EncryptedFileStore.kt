/*
 * Stores and reads files encrypted with AES-256 GCM through Jetpack Security's EncryptedFile,
 * doing the work on the IO dispatcher. Reads and writes each build the master key from the same
 * default alias, so a file written here reads back only under that alias. Failures go to
 * ErrorReporter and the log and come back as null instead of being thrown.
 */
package com.pritario.feature.genie.core

import android.content.Context
import androidx.security.crypto.EncryptedFile
import androidx.security.crypto.MasterKey
import com.pritario.genieapp.chat.ErrorReporter
import com.pritario.genieapp.chat.Logger
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.security.GeneralSecurityException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object EncryptedFileStore {
    /**
     * The alias names a key in the Android Keystore; building again with the same alias reuses
     * that key, so every reader and writer of a file must pass the same alias.
     */
    @Throws(IOException::class, GeneralSecurityException::class)
    fun createMasterKey(
        context: Context,
        masterKeyAlias: String = "scan_encrypt_master_key_alias"
    ): MasterKey =
        MasterKey.Builder(context, masterKeyAlias)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()

    /**
     * The returned stream decrypts as it is read, and the caller must close it; a missing file or
     * a wrong key gives null.
     */
    suspend fun readEncryptedFileContent(context: Context, file: File): FileInputStream? =
        withContext(Dispatchers.IO) {
            try {
                EncryptedFile.Builder(
                    context,
                    file,
                    createMasterKey(context),
                    EncryptedFile.FileEncryptionScheme.AES256_GCM_HKDF_4KB
                ).build().openFileInput()
            } catch (e: Exception) {
                ErrorReporter.getInstance().recordException(e)
                Logger.e("EncryptedFileStorage", "Failed to read encrypted file because: ${e.message}")
                null
            }
        }

    suspend fun writeToEncryptedFile(
        context: Context,
        name: String,
        targetFileRoot: String = "encrypted",
        onFileOutputStream: (stream: FileOutputStream) -> Unit = {}
    ): File? = withContext(Dispatchers.IO) {
        try {
            // For name "a.jpg" and the default root, the path is
            // filesDir/encrypted/encrypted_a.jpg.
            val file = File(context.filesDir, "$targetFileRoot/encrypted_$name")
            // Creates the parent directories, then removes the leaf so the encrypted file can be written fresh
            file.mkdirs()
            file.delete()

            val encryptedFile = EncryptedFile.Builder(
                context,
                file,
                createMasterKey(context),
                EncryptedFile.FileEncryptionScheme.AES256_GCM_HKDF_4KB
            ).build()

            // The callback writes plaintext; use closes the stream even if the callback throws,
            // and that exception then lands in the catch and yields null.
            encryptedFile.openFileOutput().use { stream ->
                onFileOutputStream(stream)
            }

            file
        } catch (e: Exception) {
            ErrorReporter.getInstance().recordException(e)
            Logger.e("EncryptedFileStorage", "Failed to create encrypt file because: ${e.message}")
            null
        }
    }
}
