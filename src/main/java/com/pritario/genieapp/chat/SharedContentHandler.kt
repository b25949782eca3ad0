/*
 * Sends an ACTION_SEND intent to one of the scan screens, with the shared image URI, text or text
 * URI encoded by UriEncoder for the route. Every route it opens clears the back stack and leaves
 * scanning to the user. Any other action returns at once.
 */
package com.pritario.genieapp.chat

import android.content.Intent
import android.net.Uri
import androidx.core.content.IntentCompat
import androidx.navigation.NavHostController
import com.pritario.feature.genie.ui.navigation.navigateImageScan
import com.pritario.feature.genie.ui.navigation.navigateTextScanWithText
import com.pritario.feature.genie.ui.navigation.navigateTextScanWithTextUri

/** Opens the scan screen for a text or an image shared into the app; other intents are left alone. */
object SharedContentHandler {
    fun handle(intent: Intent, navController: NavHostController) {
        if (intent.action != Intent.ACTION_SEND) return
        val text = intent.getStringExtra(Intent.EXTRA_TEXT)
        val stream = IntentCompat.getParcelableExtra(intent, Intent.EXTRA_STREAM, Uri::class.java)
        // The order of the branches decides mixed shares. An image stream wins over any text
        // extra, and a text extra wins over a text/plain stream. So a share that carries both text
        // and a text/plain stream opens the text route with the text. An image type with no stream
        // and no text opens nothing.
        when {
            intent.type?.startsWith("image/") == true && stream != null ->
                navController.navigateImageScan(UriEncoder.encode(stream), scanImmediately = false, clearBackStack = true)
            text != null ->
                navController.navigateTextScanWithText(UriEncoder.encode(text), scanImmediately = false, clearBackStack = true)
            intent.type == "text/plain" && stream != null ->
                navController.navigateTextScanWithTextUri(UriEncoder.encode(stream), scanImmediately = false, clearBackStack = true)
        }
    }
}
