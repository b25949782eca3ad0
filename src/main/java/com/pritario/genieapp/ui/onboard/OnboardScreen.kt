/*
 * Chooses which onboarding step to show from two flags observed on the view model: once the name
 * step is done, onOnboardCompleted runs; after the EULA is accepted, the username screen shows;
 * otherwise, the EULA screen shows. Each screen's callback goes to the view model, which stores
 * the step in the repository.
 */
package com.pritario.genieapp.ui.onboard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.LocalContext
import com.pritario.genieapp.chat.ResourcesProvider
import com.pritario.genieapp.ui.onboard.configureusername.ConfigureUserNameScreen
import com.pritario.genieapp.ui.onboard.eula.AcceptEulaScreen
import java.net.URL

@Composable
fun OnboardScreen(
    viewModel: OnboardViewModel,
    onNavigateToExternalLink: (URL) -> Unit,
    onOnboardCompleted: @Composable () -> Unit
) {
    val resources = ResourcesProvider(LocalContext.current)
    val eulaAccepted: Boolean? = viewModel.eulaAccepted.observeAsState().value
    val nameConfigurationCompleted: Boolean? = viewModel.nameConfigurationCompleted.observeAsState().value

    // A completed name step is checked first, so it wins even when eulaAccepted is false or null;
    // null flags fall through to the EULA screen.
    when {
        nameConfigurationCompleted == true -> {
            onOnboardCompleted()
        }
        eulaAccepted == true -> {
            ConfigureUserNameScreen(
                resourcesProvider = resources,
                onUserNameConfigured = viewModel::onNameConfigured
            )
        }
        else -> {
            AcceptEulaScreen(
                resourcesProvider = resources,
                onNavigateToExternalLink = onNavigateToExternalLink,
                onEulaAccepted = viewModel::onEulaAccepted
            )
        }
    }
}
