/*
 * Builds the app's top-level Compose navigation graph, choosing the first screen from whether
 * onboarding is done. The onboarding route removes itself and moves on to home. The home and
 * settings routes each wrap their tab in MainScreen and share the same bottom-navigation rule: the
 * tab being left is popped before the new one is pushed. The feature module's graph is added to
 * the same host. One NavHostController carries all of this state, and the route helper at the end
 * reads its top back-stack entry.
 */
package com.pritario.genieapp.navigation

import android.app.Application
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.core.text.parseAsHtml
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.pritario.feature.genie.ui.navigation.addGenieFeatureNavGraph
import com.pritario.feature.genie.ui.navigation.navigateToChat
import com.pritario.feature.genie.ui.navigation.navigateToUpload
import com.pritario.genieapp.chat.AnalyticsHolder
import com.pritario.genieapp.chat.ResourcesProvider
import com.pritario.genieapp.chat.ShareTextSource
import com.pritario.genieapp.data.GeniePreferencesRepository
import com.pritario.genieapp.ui.home.HomeTab
import com.pritario.genieapp.ui.home.HomeViewModel
import com.pritario.genieapp.ui.main.MainScreen
import com.pritario.genieapp.ui.onboard.OnboardScreen
import com.pritario.genieapp.ui.onboard.OnboardViewModel
import com.pritario.genieapp.ui.settings.SettingsTab
import com.pritario.genieapp.ui.settings.SettingsViewModel
import com.pritario.genieapp.utils.openUrl
import com.pritario.genieapp.utils.readRawResource
import com.pritario.genieapp.utils.shareText
import com.lanretro.propertymanager.PropertyManager

/**
 * The caller supplies isOnboarded and the controller, and the controller is used by every route
 * and callback here.
 */
@Composable
fun GenieNavHost(
    context: Context,
    application: Application,
    navHostController: NavHostController,
    supportFragmentManager: FragmentManager,
    isOnboarded: Boolean,
) {
    // The start destination is fixed from isOnboarded: true starts at "home", false starts at
    // "onboard".
    NavHost(
        navController = navHostController,
        startDestination = if (isOnboarded) "home" else "onboard",
    ) {
        composable("onboard") {
            // A new view model and repository are constructed whenever this destination's content
            // composes.
            val onBoardViewModel = OnboardViewModel(GeniePreferencesRepository(context))
            OnboardScreen(
                viewModel = onBoardViewModel,
                onNavigateToExternalLink = { url -> context.openUrl(url) },
            ) {
                // Leave the onboarding screen and continue on the home screen
                LaunchedEffect(Unit) {
                    // Popping first removes "onboard" from the back stack, so pressing back on
                    // home does not reopen onboarding. LaunchedEffect(Unit) runs this step once
                    // while the block stays composed.
                    navHostController.popBackStack()
                    navHostController.navigate("home")
                }
            }
        }

        composable(route = "home") {
            // The content lambda supplies the tab body, while the callbacks feed MainScreen's add
            // button and bottom bar. getCurrentRoute is a lambda, so the route is read whenever
            // MainScreen asks for it, not captured once.
            MainScreen(
                content = {
                    val viewModel = HomeViewModel(
                        ResourcesProvider(context),
                        GeniePreferencesRepository(context))
                    HomeTab(
                        viewModel = viewModel,
                        fragmentManager = supportFragmentManager,
                        onNavigateToChat = { chatId ->
                            navHostController.navigateToChat(chatId, clearBackStack = false)
                        },
                        onShareButtonClicked = {
                            val message = ShareTextSource.source.text()
                            context.shareText(message)
                            AnalyticsHolder.tracker().track(
                                "genie:home:share button clicked",
                                mapOf(
                                    "hashtags" to "#Home #Share #Clicked",
                                )
                            )
                        }
                    )
                },
                onAddNew = {
                    AnalyticsHolder.tracker().track(
                        "genie:home:add button clicked",
                        mapOf(
                            "hashtags" to "#Home #AddButton #Clicked",
                        )
                    )
                    navHostController.navigateToUpload()
                },
                getCurrentRoute = { currentRouteName(navHostController) },
                onNavigateToBottomNavItem = { bottomNavItem ->
                    // Swap the current tab for the selected one instead of stacking tabs
                    navHostController.navigate(bottomNavItem.route) {
                        // This reads the route at click time, which is the tab being left. For
                        // example, on "home", choosing "settings" pops "home" inclusively, leaving
                        // "settings" where "home" was. A null route skips popping.
                        currentRouteName(navHostController)?.let { route ->
                            popUpTo(route) { inclusive = true }
                        }
                        // launchSingleTop stops a second copy of the destination from being pushed
                        // when it is already on top.
                        launchSingleTop = true
                        restoreState = true
                    }
                }
            )
        }

        composable(route = "settings") {
            // The settings tab reuses the same frame. Its open-source text is the raw resource
            // named by a PropertyManager property, read and parsed as HTML, then turned into a
            // string.
            MainScreen(
                content = {
                    val viewModel = SettingsViewModel(GeniePreferencesRepository(context))
                    SettingsTab(
                        viewModel = viewModel,
                        onNavigateToExternalLink = { url -> context.openUrl(url) },
                        onGetOpenSourceContent = {
                            PropertyManager()
                                .getProperty("licensing.open_source_raw_resource_name")
                                ?.let { resourceName ->
                                    context.readRawResource(resourceName).parseAsHtml()
                                }
                                .toString()
                        }
                    )
                },
                onAddNew = { navHostController.navigateToUpload() },
                getCurrentRoute = { currentRouteName(navHostController) },
                onNavigateToBottomNavItem = { bottomNavItem ->
                    // Swap the current tab for the selected one instead of stacking tabs
                    navHostController.navigate(bottomNavItem.route) {
                        // The tab swap here follows the same rules as the home route: pop the
                        // current tab inclusively, then push the selected one once.
                        currentRouteName(navHostController)?.let { route ->
                            popUpTo(route) { inclusive = true }
                        }
                        launchSingleTop = true
                        restoreState = true
                    }
                }
            )
        }

        // Registers the feature module's destinations in this same graph, sharing
        // navHostController with the routes above.
        addGenieFeatureNavGraph(
            application = application,
            navHostController = navHostController
        )
    }
}

private fun currentRouteName(navController: NavHostController) : String? {
    // This returns null when the back stack is empty or the top destination has no route. It is
    // evaluated at call time, so it reflects whatever screen is shown then.
    return navController.currentBackStackEntry?.destination?.route
}
