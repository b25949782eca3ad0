/*
 * Supplies the composable content for the recent scans route. It reads the layout argument, and
 * only for a value other than grid does it build the view model, start loading scans in the
 * background and show the list screen. Item clicks on that screen open the chat for the chosen
 * session.
 */
package com.pritario.feature.genie.ui.navigation

import android.app.Application
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.pritario.feature.genie.ui.recentscans.RecentScansListScreen
import com.pritario.genieapp.chat.RecentScansViewModel
import com.pritario.genieapp.chat.RecentScansViewModelFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Navigation destination for the recent scans screen.
 */
internal fun RecentScansDestination(
    application: Application,
    navHostController: NavController
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { navBackStackEntry ->
    // Extract layout argument
    val layout = navBackStackEntry.arguments?.getString("layout") ?: "grid"

    if (layout != "grid") {
        // An absent layout defaults to grid, so a route with no layout or with layout=grid renders
        // nothing here, while layout=list reaches this point.
        val viewModel: RecentScansViewModel = viewModel(
            factory = RecentScansViewModelFactory(application)
        )

        // Started each time the screen enters the composition, off the main thread; cancelled when the
        // view model is cleared.
        LaunchedEffect(viewModel) {
            viewModel.viewModelScope.launch(Dispatchers.Default) {
                viewModel.loadScans()
            }
        }

        // Each item click passes its session id to RecentScansSessionClick, which opens the chat
        // with the flag false.
        RecentScansListScreen(
            viewModel = viewModel,
            onClickOnScannedItem = RecentScansSessionClick(navHostController)
        )
    }
}
