/*
 * Supplies the composable content for the link message route: it reads the Long linkId argument,
 * builds a view model through a factory holding the application and that id, and shows the screen
 * with it.
 */
package com.pritario.feature.genie.ui.navigation

import android.app.Application
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import com.pritario.feature.genie.ui.linkmessage.LinkMessageScreen
import com.pritario.feature.genie.ui.linkmessage.LinkMessageViewModel
import com.pritario.genieapp.chat.LinkMessageViewModelFactory

/**
 * Navigation destination for the link message screen.
 */
internal fun LinkMessageDestination(
    application: Application
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { backStackEntry ->
    val linkId = backStackEntry.arguments?.getLong("linkId")

    if (linkId != null) {
        // Bundle.getLong gives 0 for a missing key, so linkId is null only when the entry has no
        // arguments bundle, and then nothing renders.
        val linkMessageViewModelFactory = LinkMessageViewModelFactory(application, linkId)
        val linkMessageViewModel: LinkMessageViewModel = viewModel<LinkMessageViewModel>(factory = linkMessageViewModelFactory)
        LinkMessageScreen(linkMessageViewModel)
    }
}
