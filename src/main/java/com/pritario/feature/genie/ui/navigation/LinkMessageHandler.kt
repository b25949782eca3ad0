/*
 * Records a link-tap analytics event for the captured session, using an empty trace id when none
 * is known, then navigates to the link-message screen with the tapped message id as the link id.
 */
package com.pritario.feature.genie.ui.navigation

import androidx.navigation.NavController
import com.pritario.genieapp.chat.Analytics

internal class LinkMessageHandler(
    private val sessionID: String,
    private val traceID: String?,
    private val navHostController: NavController
) : (Long) -> Unit {

    override fun invoke(messageId: Long) {
        Analytics.trackLinkTapped(
            sessionId = sessionID,
            traceId = traceID ?: ""
        )

        navHostController.navigateToLinkMessage(
            linkId = messageId
        )
    }
}
