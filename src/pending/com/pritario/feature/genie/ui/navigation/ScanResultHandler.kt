package com.pritario.feature.genie.ui.navigation

import androidx.navigation.NavController
import com.pritario.genieapp.chat.Function1
import com.pritario.genieapp.chat.ScanResult
import com.pritario.genieapp.chat.ScanStore
import com.pritario.genieapp.chat.Unit

/**
 * Runs when a scan finishes: stores the result, then opens the chat for that message.
 */
internal class ScanResultHandler(
    private val navHostController: NavController,
    private val isFirstTimeUX: Boolean
) : Function1<ScanResult, Unit> {
    override fun invoke(scanResult: ScanResult): Unit {
        val messageId = scanResult.messageId
        // Keep the result under its message id so the chat screen can pick it up
        ScanStore.ScanEntry.put(
            messageId,
            ScanStore.ScanEntry(
                messageId,
                scanResult.result,
                scanResult.details
            )
        )
        // The store comes first so the entry already exists when the chat screen looks it up.
        navigateToChat(
            navHostController,
            messageId,
            shouldScanNow = true,
            isFirstTimeUX
        )
        return Unit.INSTANCE
    }
}
