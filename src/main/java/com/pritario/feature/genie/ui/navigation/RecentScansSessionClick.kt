/*
 * Click handler that opens the chat screen for the tapped session id, passing false as flag.
 */
package com.pritario.feature.genie.ui.navigation

import androidx.navigation.NavController

internal class RecentScansSessionClick(private val navHostController: NavController) : Function1<String, Unit> {
    override fun invoke(sessionId: String) {
        navHostController.navigateToChat(sessionId, false)
    }
}
