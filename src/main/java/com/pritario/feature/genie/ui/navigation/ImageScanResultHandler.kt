/*
 * Handles a finished image scan. It stores the scan's session id, initial chat response and genie
 * service in ScanStore under the session id, then navigates to chat with the session marked
 * active. The put has to come before navigation, because ChatDestination looks the entry up by
 * that id when it composes. Without the entry, the chat screen would get a null service and a null
 * snapshot.
 */
package com.pritario.feature.genie.ui.navigation

import androidx.navigation.NavController
import com.pritario.genieapp.chat.ScanResult
import com.pritario.genieapp.chat.ScanStore

internal class ImageScanResultHandler(
    private val navHostController: NavController,
    private val isFirstTimeUX: Boolean
) : (ScanResult) -> Unit {

    override fun invoke(scanResult: ScanResult) {
        val sessionID = scanResult.sessionID

        // Store the entry before navigating to conversation
        ScanStore.ScanEntry.put(
            id = sessionID,
            scanEntry = ScanStore.ScanEntry(
                sessionId = sessionID,
                chatResponse = scanResult.initialChatResponse,
                genieService = scanResult.genieService
            )
        )

        // The session is always marked active here, so ChatDestination uses the stored genie
        // service for this id.
        navHostController.navigateToChat(
            sessionID = sessionID,
            isSessionActive = true,
            isFirstTimeUX = isFirstTimeUX
        )
    }
}
