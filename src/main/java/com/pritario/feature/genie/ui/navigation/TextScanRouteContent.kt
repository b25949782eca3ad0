/*
 * Renders the text scan route from a back stack entry. The entry's text, textUri, scanImmediately
 * and isFirstTimeUX arguments go into a TextScanViewModelFactory. The resulting view model drives
 * TextScanScreen, which hands a finished scan to a ScanResultHandler.
 */
package com.pritario.feature.genie.ui.navigation

import android.app.Application
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.pritario.feature.genie.ui.textscan.TextScanScreen
import com.pritario.feature.genie.ui.textscan.TextScanViewModel
import com.pritario.genieapp.chat.TextScanViewModelFactory

internal class TextScanRouteContent(
    private val application: Application,
    private val navHostController: NavController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        it: NavBackStackEntry
    ) {
        val text = it.arguments?.getString("text")
        val textUri = it.arguments?.getString("textUri")
        // Bundle.getBoolean already yields false for a missing key, so the elvis fallback only
        // matters when the entry carries no arguments bundle.
        val scanImmediately = it.arguments?.getBoolean("scanImmediately") ?: false
        val isFirstTimeUX = it.arguments?.getBoolean("isFirstTimeUX") ?: false
        val viewModelFactory = TextScanViewModelFactory(
            application = application,
            text = text,
            textUri = textUri,
            scanImmediately = scanImmediately,
            isFirstTimeUX = isFirstTimeUX
        )
        // Without an owner there is no store to hold the view model, so this fails at once.
        // Owners with a default factory supply their own creation extras
        val viewModel = viewModel(TextScanViewModel::class.java, factory = viewModelFactory)
        // The same isFirstTimeUX flag reaches the handler, which stores the scan under its session
        // id and opens the chat with that flag.
        TextScanScreen(
            viewModel = viewModel,
            onScanComplete = ScanResultHandler(navHostController, isFirstTimeUX),
        )
    }
}
