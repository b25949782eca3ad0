/*
 * Hosts the app's Compose UI and holds back the first frame until stored preferences have been
 * read, so the navigation host starts with the right onboarding state. onCreate installs a
 * pre-draw gate, requests the notification permission on Android 13 and later, then reads
 * preferences on the IO dispatcher and sets content on the main thread. Shared intents, whether
 * from launch or from onNewIntent, reach the deep-link handler only once a user name is
 * configured. handleSentData reads navController, which only setContent assigns.
 */
package com.pritario.genieapp.ui.main

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.pritario.genie.theme.GenieTheme
import com.pritario.genieapp.chat.AnalyticsHolder
import com.pritario.genieapp.chat.Logger
import com.pritario.genieapp.chat.PermissionChecker
import com.pritario.genieapp.navigation.GenieNavHost
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class MainActivity : FragmentActivity() {
    /**
     * Assigned only inside setContent; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var navController: NavHostController
    private lateinit var context: Context

    /**
     * Stays false until setContent has run on the main thread; the pre-draw listener reads it to
     * decide whether the first frame may be drawn.
     */
    private var contentReady: Boolean = false

    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the activity reaches STARTED; the result is passed straight to
     * logNotificationGranted.
     */
    private val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted -> logNotificationGranted(isGranted) }

    /**
     * Waits for the first preferences emission; a share that arrives before onboarding is only
     * logged and no navigation takes place.
     */
    private suspend fun handleSentData(intent: Intent) {
        val preferences = AnalyticsHolder.repository(applicationContext).preferencesFlow.first()
        if (!preferences.isUserNameConfigured) {
            Logger.log(
                "MainActivity",
                "Data shared with app, but user is not onboarded yet"
            )
            return
        }


        // Pass the shared intent on for handling
        AnalyticsHolder.deepLinkHandler().handle(intent, navController)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val content: View = findViewById(android.R.id.content)
        content.viewTreeObserver.addOnPreDrawListener(
            object : ViewTreeObserver.OnPreDrawListener {
                // Returning false cancels the current draw pass, so the window stays blank until
                // contentReady flips; the listener then removes itself so later frames skip this
                // check.
                override fun onPreDraw(): Boolean {
                    // Check whether the initial data is ready.
                    return if (contentReady) {
                        // The content has finished loading, stop blocking drawing and show the content.
                        content.viewTreeObserver.removeOnPreDrawListener(this)
                        true
                    } else {
                        // The content hasn't finished loading, keep blocking the first draw.
                        false
                    }
                }
            }
        )

        // The POST_NOTIFICATIONS runtime permission exists only from API 33, so older versions
        // never show the request.
        if (!PermissionChecker.from(this.applicationContext).isNotificationPermissionGranted() &&
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
        )
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)


        // Load the preferences off the main thread before setting the content
        lifecycleScope.launch(Dispatchers.IO) {
            val preferences = AnalyticsHolder.repository(applicationContext).preferencesFlow.first()

            // setContent must run on the main thread, so the preferences read on IO are carried
            // into a second launch on Main.
            lifecycleScope.launch(Dispatchers.Main) {
                setContent {
                    context = LocalContext.current
                    navController = rememberNavController()

                    GenieTheme {
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(MaterialTheme.colorScheme.background),
                            contentAlignment = Alignment.Center
                        ) {
                            // isOnboarded is a snapshot of the value read before setContent and is
                            // not re-read on recomposition.
                            GenieNavHost(
                                context = this@MainActivity,
                                application = application,
                                navHostController = navController,
                                supportFragmentManager = supportFragmentManager,
                                isOnboarded = preferences.isUserNameConfigured
                            )
                        }
                    }

                    // Handle any data the activity was started with, once: not again when this
                    // recomposes, nor when the activity is recreated with the same intent.
                    val intent = intent
                    // Launched from inside setContent so navController has been assigned before
                    // handleSentData passes it on, and on the activity's scope so it navigates on the main thread.
                    if (intent != null && savedInstanceState == null) LaunchedEffect(intent) { lifecycleScope.launch { handleSentData(intent) } }
                }

                // Set after setContent returns, so the next pre-draw pass lets the first frame
                // through.
                contentReady = true
            }
        }
    }

    /**
     * Handles intents delivered to an already running instance in the same way, without the
     * savedInstanceState guard used at launch.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        lifecycleScope.launch { handleSentData(intent) }
    }

    companion object {
        /**
         * Only a granted result is tracked; a denial tracks nothing, and null returns early.
         */
        private fun logNotificationGranted(isGranted: Boolean?) {
            if (isGranted == null)
                return
            if (isGranted == true) {
                AnalyticsHolder.tracker().track(
                    "permission:notification:granted",
                    mapOf("hashtags" to "#Permission #Notification #Granted")
                )
            }
        }
    }
}
