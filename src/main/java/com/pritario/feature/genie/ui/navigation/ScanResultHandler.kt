package com.pritario.feature.genie.ui.navigation

import androidx.navigation.NavController
import com.pritario.genieapp.chat.ScanResult
import com.pritario.genieapp.chat.ScanStore

/**
 * Runs when a scan finishes: stores the result, then opens the chat for that session.
 */
internal class ScanResultHandler(
    private val navHostController: NavController,
    private val isFirstTimeUX: Boolean
) : Function1<ScanResult, Unit> {
    override fun invoke(scanResult: ScanResult) {
        val sessionID = scanResult.sessionID
        // Keep the result under its session id so the chat screen can pick it up
        ScanStore.ScanEntry.put(
            sessionID,
            ScanStore.ScanEntry(
                sessionID,
                scanResult.initialChatResponse,
                scanResult.genieService
            )
        )
        // The store comes first so the entry already exists when the chat screen looks it up.
        navHostController.navigateToChat(
            sessionID,
            isSessionActive = true,
            isFirstTimeUX = isFirstTimeUX
        )
    }
}
