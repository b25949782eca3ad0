package com.pritario.feature.genie.ui.navigation

import android.app.Application
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.pritario.feature.genie.ui.newscan.NewAddScreen
import com.pritario.genieapp.chat.ServiceLocator

/**
 * Navigation destination for the new scan screen.
 */
internal fun NewScanDestination(
    application: Application,
    navHostController: NavController
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { backStackEntry ->
    // Extract expandedBottomSheet argument
    val expandedBottomSheet = backStackEntry.arguments?.getBoolean("expandedBottomSheet") ?: false

    NewAddScreen(
        ServiceLocator.getFeature(application),
        expandedBottomSheet,
        NavigateTextScanAction(navHostController),
        NavigateImageScanWithUri(navHostController),
        NavigateTextScanWithFirstTimeUx(navHostController),
        NavigateImageScanWithFirstTimeUx(navHostController)
    )
}
