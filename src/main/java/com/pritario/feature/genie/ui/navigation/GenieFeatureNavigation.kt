package com.pritario.feature.genie.ui.navigation

import android.app.Application
import android.net.Uri
import androidx.compose.animation.AnimatedContentTransitionScope.SlideDirection
import androidx.compose.animation.core.tween
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import androidx.navigation.navArgument
import com.pritario.genieapp.chat.FirstTimeUXImage
import com.pritario.genieapp.chat.UriEncoder

const val ROUTE_CHAT = "chat"
private const val ROUTE_CHAT_PARAM_FIRST_TIME_UX = "isFirstTimeUX"
private const val ROUTE_CHAT_PARAM_SESSION_ID = "sessionId"
private const val ROUTE_CHAT_PARAM_IS_ACTIVE = "isSessionActive"
private const val ROUTE_CONTENT_UPLOAD = "content_upload"
private const val ROUTE_CONTENT_UPLOAD_PARAM = "expandedBottomSheet"

private const val ROUTE_TEXT_SCAN = "text_scan"
private const val ROUTE_TEXT_SCAN_PARAM_TEXT = "text"
private const val ROUTE_TEXT_SCAN_PARAM_TEXT_URI = "textUri"
private const val ROUTE_TEXT_SCAN_PARAM_SCAN_IMMEDIATELY = "scanImmediately"
private const val ROUTE_TEXT_SCAN_PARAM_FIRST_TIME_UX = "isFirstTimeUX"

private const val ROUTE_IMAGE_SCAN = "image_scan"
private const val ROUTE_IMAGE_SCAN_PARAM_IMAGE = "imageUri"
private const val ROUTE_IMAGE_SCAN_PARAM_SCAN_IMMEDIATELY = "scanImmediately"
private const val ROUTE_IMAGE_SCAN_PARAM_FIRST_TIME_UX = "isFirstTimeUX"

const val ROUTE_RECENT_SCANS = "recent_scans"
private const val ROUTE_RECENT_SCANS_PARAM_LAYOUT = "layout"

const val ROUTE_REPORT_ISSUE = "report_issue"
const val ROUTE_REPORT_ISSUE_PARAM_TRACE_ID = "traceId"

const val ROUTE_LINK_MESSAGE = "link_message"
const val ROUTE_LINK_MESSAGE_PARAM_LINK_ID = "linkId"

internal const val rootRoute = "genie_feature_root"

private val textArgumentBuilder:
        NavArgumentBuilder.() -> Unit = {
    type = NavType.StringType
    nullable = true
    defaultValue = null
}

private val textUriArgumentBuilder: NavArgumentBuilder.() -> Unit = {
    type = NavType.StringType
    nullable = true
    defaultValue = null
}

/**
 * Defaults to true, so a text or image scan route that leaves this out starts scanning at once.
 * Callers that must not scan pass false explicitly.
 */
private val scanImmediatelyArgumentBuilder: NavArgumentBuilder.() -> Unit = {
    type = NavType.BoolType
    defaultValue = true
}

private val isFirstTimeUXArgumentBuilder: NavArgumentBuilder.() -> Unit = {
    type = NavType.BoolType
    defaultValue = false
}

private val imageUriArgumentBuilder: NavArgumentBuilder.() -> Unit = {
    type = NavType.StringType
    nullable = true
    defaultValue = null
}

private val sessionIdArgumentBuilder: NavArgumentBuilder.() -> Unit = {
    type = NavType.StringType
    nullable = true
    defaultValue = null
}

private val traceIdArgumentBuilder: NavArgumentBuilder.() -> Unit = {
    type = NavType.StringType
    nullable = true
    defaultValue = null
}

private val isSessionActiveArgumentBuilder: NavArgumentBuilder.() -> Unit = {
    type = NavType.BoolType
    defaultValue = false
}

/**
 * The layout travels as the enum constant's name and is never null. Without the argument the
 * screen gets "LIST".
 */
private val layoutArgumentBuilder: NavArgumentBuilder.() -> Unit = {
    type = NavType.StringType
    defaultValue = RecentScansLayout.LIST.name
}

private val linkIdArgumentBuilder: NavArgumentBuilder.() -> Unit = {
    type = NavType.LongType
}

/**
 * Every parameter in these destination patterns is an optional query argument, so a bare route
 * such as "content_upload" still matches and the missing values take their declared defaults.
 */
private val contentUploadWithExpandedBottomSheetDestination =
    "$ROUTE_CONTENT_UPLOAD?$ROUTE_CONTENT_UPLOAD_PARAM={$ROUTE_CONTENT_UPLOAD_PARAM}"

private val textScanDestination =
    "$ROUTE_TEXT_SCAN?$ROUTE_TEXT_SCAN_PARAM_TEXT={$ROUTE_TEXT_SCAN_PARAM_TEXT}&$ROUTE_TEXT_SCAN_PARAM_TEXT_URI={$ROUTE_TEXT_SCAN_PARAM_TEXT_URI}&$ROUTE_TEXT_SCAN_PARAM_SCAN_IMMEDIATELY={$ROUTE_TEXT_SCAN_PARAM_SCAN_IMMEDIATELY}&$ROUTE_TEXT_SCAN_PARAM_FIRST_TIME_UX={$ROUTE_TEXT_SCAN_PARAM_FIRST_TIME_UX}"

private val imageScanDestination =
    "$ROUTE_IMAGE_SCAN?$ROUTE_IMAGE_SCAN_PARAM_IMAGE={$ROUTE_IMAGE_SCAN_PARAM_IMAGE}&$ROUTE_IMAGE_SCAN_PARAM_SCAN_IMMEDIATELY={$ROUTE_IMAGE_SCAN_PARAM_SCAN_IMMEDIATELY}&$ROUTE_IMAGE_SCAN_PARAM_FIRST_TIME_UX={$ROUTE_IMAGE_SCAN_PARAM_FIRST_TIME_UX}"

private val chatDestination =
    "$ROUTE_CHAT?$ROUTE_CHAT_PARAM_SESSION_ID={$ROUTE_CHAT_PARAM_SESSION_ID}&$ROUTE_CHAT_PARAM_IS_ACTIVE={$ROUTE_CHAT_PARAM_IS_ACTIVE}&$ROUTE_CHAT_PARAM_FIRST_TIME_UX={$ROUTE_CHAT_PARAM_FIRST_TIME_UX}"

private val recentScansDestination =
    "$ROUTE_RECENT_SCANS?$ROUTE_RECENT_SCANS_PARAM_LAYOUT={$ROUTE_RECENT_SCANS_PARAM_LAYOUT}"

private val reportIssueDestination =
    "$ROUTE_REPORT_ISSUE?$ROUTE_CHAT_PARAM_SESSION_ID={$ROUTE_CHAT_PARAM_SESSION_ID}&$ROUTE_REPORT_ISSUE_PARAM_TRACE_ID={$ROUTE_REPORT_ISSUE_PARAM_TRACE_ID}"

private val linkMessageDestination =
    "$ROUTE_LINK_MESSAGE?$ROUTE_LINK_MESSAGE_PARAM_LINK_ID={$ROUTE_LINK_MESSAGE_PARAM_LINK_ID}"

/**
 * NavController extension to navigate to content upload screen.
 */
fun NavController.navigateToUpload() {
    // Only the bare route is sent, so expandedBottomSheet falls back to false.
    navigate(ROUTE_CONTENT_UPLOAD, navigateToUploadOptions)
}

/**
 * NavController extension to navigate to text scan screen without scanning immediately.
 */
fun NavController.navigateTextScan() {
    // Text and textUri fall back to null and isFirstTimeUX to false. Only scanImmediately has to
    // be given, because its default is true.
    navigate("$ROUTE_TEXT_SCAN?$ROUTE_TEXT_SCAN_PARAM_SCAN_IMMEDIATELY=false", textScanOptions)
}

/**
 * NavController extension to navigate to text scan screen.
 * @param textBase64 Text to scan. Provided as base64 encoded string.
 * @param scanImmediately If the text should be scanned immediately.
 * @param clearBackStack If the back stack should be popped up to the first available root route.
 */
fun NavController.navigateTextScanWithText(textBase64: String, scanImmediately: Boolean, clearBackStack: Boolean) {
    navigate("$ROUTE_TEXT_SCAN?$ROUTE_TEXT_SCAN_PARAM_TEXT=$textBase64&$ROUTE_TEXT_SCAN_PARAM_SCAN_IMMEDIATELY=$scanImmediately") {
        if (clearBackStack) {
            // Pop up to the first available root route, if any.
            val rootRoute = findAvailableRootRoute()
            if (rootRoute != null) {
                // Not inclusive: the root screen stays on the stack under the scan screen. If
                // neither root is present, nothing is popped.
                popUpTo(rootRoute)
            }
        }
        // If the text scan screen is already on top, it is reused instead of pushing a second
        // copy.
        launchSingleTop = true
    }
}

/**
 * NavController extension to navigate to text scan screen.
 * @param textBase64Uri Uri to text to scan. Provided as base64 encoded string.
 * @param scanImmediately If the text should be scanned immediately.
 * @param clearBackStack If the back stack should be popped up to the first available root route.
 */
fun NavController.navigateTextScanWithTextUri(textBase64Uri: String, scanImmediately: Boolean, clearBackStack: Boolean) {
    navigate("$ROUTE_TEXT_SCAN?$ROUTE_TEXT_SCAN_PARAM_TEXT_URI=$textBase64Uri&$ROUTE_TEXT_SCAN_PARAM_SCAN_IMMEDIATELY=$scanImmediately") {
        if (clearBackStack) {
            // Pop up to the first available root route, if any.
            val rootRoute = findAvailableRootRoute()
            if (rootRoute != null) {
                popUpTo(rootRoute)
            }
        }
        launchSingleTop = true
    }
}

/**
 * NavController extension to navigate to text scan screen on first time UX.
 */
fun NavController.navigateTextScanWithFirstTimeUX() {
    navigate("$ROUTE_TEXT_SCAN?$ROUTE_TEXT_SCAN_PARAM_SCAN_IMMEDIATELY=false&$ROUTE_TEXT_SCAN_PARAM_FIRST_TIME_UX=true", textScanFirstTimeUXOptions)
}

/**
 * NavController extension to navigate to image scan screen.
 * @param imageUri Uri of the image to scan
 * @param scanImmediately If the image should be scanned immediately.
 * @param clearBackStack If the back stack should be popped up to the first available root route.
 */
fun NavController.navigateImageScan(imageUri: String, scanImmediately: Boolean, clearBackStack: Boolean) {
    navigate("$ROUTE_IMAGE_SCAN?$ROUTE_IMAGE_SCAN_PARAM_IMAGE=$imageUri&$ROUTE_IMAGE_SCAN_PARAM_SCAN_IMMEDIATELY=$scanImmediately") {
        if (clearBackStack) {
            // Pop up to the first available root route, if any.
            val rootRoute = findAvailableRootRoute()
            if (rootRoute != null) {
                popUpTo(rootRoute)
            }
        }
        launchSingleTop = true
    }
}

/**
 * NavController extension to navigate to image scan screen on first time UX.
 */
fun NavController.navigateImageScanWithFirstTimeUX() {
    // The first-time image is an android.resource URI built from this app's package and the
    // resource id. It is encoded with UriEncoder so it can sit in one query value.
    navigate(
        "$ROUTE_IMAGE_SCAN?$ROUTE_IMAGE_SCAN_PARAM_IMAGE=${UriEncoder.encode(
            Uri.parse("android.resource://${context.packageName}/${FirstTimeUXImage.resourceId}")
        )}&${ROUTE_IMAGE_SCAN_PARAM_SCAN_IMMEDIATELY}=false&${ROUTE_IMAGE_SCAN_PARAM_FIRST_TIME_UX}=true",
        imageScanFirstTimeUXOptions
    )
}

/**
 * NavController extension to navigate to chat screen.
 * @param sessionID Id of session to load content from.
 * @param clearBackStack If the back stack should be popped up to the first available root route.
 */
fun NavController.navigateToChat(sessionID: String, isSessionActive: Boolean = true, isFirstTimeUX: Boolean = false, clearBackStack: Boolean = true) {
    navigate("$ROUTE_CHAT?$ROUTE_CHAT_PARAM_SESSION_ID=$sessionID&$ROUTE_CHAT_PARAM_IS_ACTIVE=$isSessionActive&$ROUTE_CHAT_PARAM_FIRST_TIME_UX=$isFirstTimeUX") {
        // Pop up to the first available root route, if any.
        val rootRoute = findAvailableRootRoute()
        if (clearBackStack && rootRoute != null) {
            popUpTo(rootRoute)
        }
        launchSingleTop = true
    }
}

/**
 * NavController extension to navigate to link message screen.
 * Navigates to link message screen with arguments
 * @param linkId Id of link message to load.
 */
fun NavController.navigateToLinkMessage(linkId: Long) {
    navigate("$ROUTE_LINK_MESSAGE?$ROUTE_LINK_MESSAGE_PARAM_LINK_ID=$linkId")
}

fun NavController.navigateToReportIssue(sessionID: String, traceID: String) {
    // This reuses the chat's sessionId parameter name, which reportIssueDestination declares as
    // well.
    navigate("$ROUTE_REPORT_ISSUE?$ROUTE_CHAT_PARAM_SESSION_ID=$sessionID&$ROUTE_REPORT_ISSUE_PARAM_TRACE_ID=$traceID")
}

/**
 * Returns the first of the root routes "home" and "settings" that is in the back stack, or null if neither is.
 */
fun NavController.findAvailableRootRoute(): String? {
    // "home" is checked first, so it wins when both roots are in the back stack.
    return if (isRouteAvailable("home")) {
        "home"
    } else if (isRouteAvailable(
            "settings"
        )
    ) {
        "settings"
    } else {
        return null
    }
}

/**
 * Checks whether [route] is in the back stack.
 */
fun NavController.isRouteAvailable(route: String): Boolean {
    // getBackStackEntry throws IllegalArgumentException when no entry matches the route.
    // runCatching turns that into false.
    return runCatching<NavBackStackEntry> {
        getBackStackEntry(route)
    }.isSuccess
}

/**
 * Add Genie Feature graph to host.
 */
fun NavGraphBuilder.addGenieFeatureNavGraph(
    application: Application,
    navHostController: NavController,
) {
    // Forward moves slide left and back moves slide right, each over 700 ms.
    navigation(
        startDestination = ROUTE_CONTENT_UPLOAD,
        route = rootRoute,
        enterTransition = { slideIntoContainer(SlideDirection.Left, tween(700)) },
        exitTransition = { slideOutOfContainer(SlideDirection.Left, tween(700)) },
        popEnterTransition = { slideIntoContainer(SlideDirection.Right, tween(700)) },
        popExitTransition = { slideOutOfContainer(SlideDirection.Right, tween(700)) },
    ) {
        composable(
            contentUploadWithExpandedBottomSheetDestination,
            arguments = listOf(
                navArgument(ROUTE_CONTENT_UPLOAD_PARAM) {
                    type = NavType.BoolType
                    defaultValue = false
                }
            )
        ) {
            NewScanDestination(application, navHostController)(this, it)
        }

        composable(
            textScanDestination,
            arguments = listOf(
                navArgument(ROUTE_TEXT_SCAN_PARAM_TEXT, textArgumentBuilder),
                navArgument(ROUTE_TEXT_SCAN_PARAM_TEXT_URI, textUriArgumentBuilder),
                navArgument(ROUTE_TEXT_SCAN_PARAM_SCAN_IMMEDIATELY, scanImmediatelyArgumentBuilder),
                navArgument(ROUTE_TEXT_SCAN_PARAM_FIRST_TIME_UX, isFirstTimeUXArgumentBuilder)
            )
        ) {
            TextScanRouteContent(application, navHostController)(this, it)
        }

        composable(
            imageScanDestination,
            arguments = listOf(
                navArgument(ROUTE_IMAGE_SCAN_PARAM_IMAGE, imageUriArgumentBuilder),
                navArgument(ROUTE_IMAGE_SCAN_PARAM_SCAN_IMMEDIATELY, scanImmediatelyArgumentBuilder),
                navArgument(ROUTE_IMAGE_SCAN_PARAM_FIRST_TIME_UX) {
                    type = NavType.BoolType
                    defaultValue = false
                }
            )
        ) {
            ImageScanDestination(application, navHostController)(this, it)
        }

        composable(
            chatDestination, arguments = listOf(
                navArgument(ROUTE_CHAT_PARAM_SESSION_ID, sessionIdArgumentBuilder),
                navArgument(ROUTE_CHAT_PARAM_IS_ACTIVE, isSessionActiveArgumentBuilder),
                navArgument(ROUTE_CHAT_PARAM_FIRST_TIME_UX, isFirstTimeUXArgumentBuilder)
            )
        ) {
            ChatDestination(application, navHostController)(this, it)
        }

        composable(
            recentScansDestination,
            arguments = listOf(
                navArgument(ROUTE_RECENT_SCANS_PARAM_LAYOUT, layoutArgumentBuilder)
            )
        ) {
            RecentScansDestination(application, navHostController)(this, it)
        }

        composable(
            reportIssueDestination,
            arguments = listOf(
                navArgument(ROUTE_CHAT_PARAM_SESSION_ID, sessionIdArgumentBuilder),
                navArgument(ROUTE_REPORT_ISSUE_PARAM_TRACE_ID, traceIdArgumentBuilder)
            )
        ) {
            ReportIssueDestination(application, navHostController)(this, it)
        }

        composable(
            linkMessageDestination,
            arguments = listOf(
                navArgument(ROUTE_LINK_MESSAGE_PARAM_LINK_ID, linkIdArgumentBuilder)
            )
        ) {
            LinkMessageDestination(application)(this, it)
        }
    }
}

/**
 * These four option sets are the same. Each pops every entry of the feature graph, graph entry
 * included, so the target does not stack on top of earlier feature screens.
 */
private val textScanFirstTimeUXOptions: NavOptionsBuilder.() -> Unit = {
    popUpTo(rootRoute) {
        inclusive = true
    }
}

private val textScanOptions: NavOptionsBuilder.() -> Unit = {
    popUpTo(rootRoute) {
        inclusive = true
    }
}

private val imageScanFirstTimeUXOptions: NavOptionsBuilder.() -> Unit = {
    popUpTo(rootRoute) {
        inclusive = true
    }
}

internal val navigateToUploadOptions: NavOptionsBuilder.() -> Unit = {
    popUpTo(rootRoute) {
        inclusive = true
    }
}
