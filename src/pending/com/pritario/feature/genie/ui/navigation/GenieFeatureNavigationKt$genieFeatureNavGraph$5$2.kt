package com.pritario.feature.genie.ui.navigation

import android.app.Application
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.pritario.feature.genie.ui.newscan.NewAddScreen
import com.pritario.genieapp.chat.ComposableScope
import com.pritario.genieapp.chat.GenieFeature

/**
 * Navigation destination for the new scan screen.
 */
internal fun NewScanDestination(
    application: Application,
    navHostController: NavController
): @Composable ComposableScope.(NavBackStackEntry) -> Unit = { backStackEntry ->
    // Extract expandedBottomSheet argument
    val expandedBottomSheet = backStackEntry.arguments?.getBoolean("expandedBottomSheet") ?: false

    NewAddScreen(
        GenieFeature.fromApplication(application),
        expandedBottomSheet,
        NavigateTextScanAction(navHostController),
        NavigateImageScanWithUri(navHostController),
        NavigateTextScanWithFirstTimeUx(navHostController),
        NavigateImageScanWithFirstTimeUx(navHostController)
    )
}
