/*
 * Renders the image-scan screen for a back-stack entry. It reads an image URI and two flags from
 * the entry's arguments. With these it builds an ImageScanViewModel through a factory that also
 * gets the application, the feature from the service locator, and a callback that opens the upload
 * route on an unrecoverable upload failure. When a scan finishes, ImageScanScreen's result goes to
 * ImageScanResultHandler, which stores the result and opens chat with the same first-time flag.
 */
package com.pritario.feature.genie.ui.navigation

import android.app.Application
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.pritario.feature.genie.ui.imagescan.ImageScanScreen
import com.pritario.feature.genie.ui.imagescan.ImageScanViewModel
import com.pritario.genieapp.chat.ImageScanViewModelFactory
import com.pritario.genieapp.chat.ServiceLocator

internal class ImageScanDestination(
    private val application: Application,
    private val navHostController: NavController
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // Extract arguments from backStackEntry
        val imageUri: String = entry.arguments?.getString("imageUri") ?: ""
        // Missing arguments leave an empty image URI and both flags false.
        val scanImmediately: Boolean = entry.arguments?.getBoolean("scanImmediately") ?: false
        val isFirstTimeUX: Boolean = entry.arguments?.getBoolean("isFirstTimeUX") ?: false

        // No store owner or key is given, so the view model comes from the composition's default
        // store owner under a key derived from its class.
        val viewModel: ImageScanViewModel = viewModel(
            modelClass = ImageScanViewModel::class.java,
            factory = ImageScanViewModelFactory(
                application = application,
                feature = ServiceLocator.getFeature(application),
                imageBase64UriString = imageUri,
                scanImmediately = scanImmediately,
                isFirstTimeUX = isFirstTimeUX,
                navigateOnUnrecoverableUploadFailure = ExpandedBottomSheetNavigation(navHostController)
            )
        )
        ImageScanScreen(
            imageScanViewModel = viewModel,
            navigateToChatScreen = ImageScanResultHandler(navHostController, isFirstTimeUX)
        )
    }
}
