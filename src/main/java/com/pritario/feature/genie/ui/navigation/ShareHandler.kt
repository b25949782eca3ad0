/*
 * Records a share analytics event for the captured session, with an empty trace id when none is
 * known, then opens the system share chooser for a plain-text message built from the given text
 * and URL.
 */
package com.pritario.feature.genie.ui.navigation

import android.content.Context
import android.content.Intent
import com.pritario.genieapp.chat.Analytics

internal class ShareHandler(
    private val sessionID: String,
    private val traceID: String?,
    private val context: Context
) : (String, String) -> Unit {

    override fun invoke(shareText: String, shareURL: String) {
        Analytics.trackShare(
            sessionId = sessionID,
            traceId = traceID ?: ""
        )

        val sendIntent = Intent().apply {
            action = Intent.ACTION_SEND
            // The text and URL are joined by a newline, so "A" and "B" become "A\nB".
            putExtra(Intent.EXTRA_TEXT, shareText + "\n" + shareURL)
            type = "text/plain"
        }

        // Wrapping the send intent in a chooser makes the user pick a target app each time rather
        // than going straight to a remembered default.
        val shareIntent = Intent.createChooser(sendIntent, null)
        context.startActivity(shareIntent)
    }
}
