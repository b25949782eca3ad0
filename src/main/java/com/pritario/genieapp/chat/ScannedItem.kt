package com.pritario.genieapp.chat

import android.content.Context
import android.text.format.DateUtils
import com.pritario.feature.genie.data.ScanFileType

/** One stored session in the recent scans list. */
data class ScannedItem(val id: String, val type: ScanFileType, val timestamp: Long)

/** The label of the scan's kind. */
fun scanTypeLabel(type: ScanFileType, context: Context): String = context.getString(
    when (type) {
        ScanFileType.Text -> StringIds.scanTextTitle
        ScanFileType.Image -> StringIds.scanImageTitle
    }
)

/** The day of the scan. */
fun scanDateLabel(item: ScannedItem, context: Context): String =
    DateUtils.formatDateTime(context, item.timestamp, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_MONTH)

/** The scanned text or image, decrypted from the session's stored copy; null when none is stored. */
suspend fun loadThumbnail(item: ScannedItem, context: Context): ByteArray? =
    ServiceLocator.getEncryptedFileProcessor(context).readEncryptedFileContentBySessionId(item.id)
