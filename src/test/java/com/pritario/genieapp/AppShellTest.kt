/*
 * Drives MainActivity end to end under Robolectric, with HostGenieApp as the application, and
 * checks onboarding, home, settings and shared-text handling through the Compose semantics tree.
 * Each test starts from cleared preferences. Some tests first store a finished onboarding with
 * onboarded. Each test then launches the activity and polls with until, which steps the main
 * looper and Compose before every check. The names of analytics events reaching EventHub are
 * gathered in events for assertions, and dialog buttons go through clickInDialogs.
 */
package com.pritario.genieapp

import android.Manifest
import android.app.Application
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.datastore.preferences.core.edit
import androidx.compose.ui.test.doubleClick
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import androidx.test.espresso.Espresso
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import com.lanretro.android.machineidentifier.MachineIdentifier
import com.pritario.feature.genie.await
import com.pritario.feature.genie.ui.recentscans.RecentScansFragment
import com.pritario.feature.genie.scan
import com.pritario.genieapp.chat.EventHub
import com.pritario.genieapp.chat.EventListener
import com.pritario.genieapp.chat.SingularSdk
import com.pritario.genieapp.chat.createDataStore
import com.pritario.genieapp.data.GeniePreferencesRepository
import com.pritario.genieapp.standin.HostGenieApp
import com.pritario.genieapp.standin.StandIns
import com.pritario.genieapp.ui.main.MainActivity
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The qualifiers fix a 411 by 891 dp screen, so every test sees the same layout.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostGenieApp::class, qualifiers = "w411dp-h891dp")
class AppShellTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val context: Application get() = ApplicationProvider.getApplicationContext()
    /**
     * This is a getter, so each read blocks on the flow's first value and gives what is stored at
     * that moment, not a copy taken when the test object was built.
     */
    private val preferences get() = runBlocking { GeniePreferencesRepository(context).preferencesFlow.first() }
    /**
     * Filled by the listener added in freshPreferences; only the event names are kept and their
     * arguments are dropped.
     */
    private val events = mutableListOf<String>()

    @Before
    fun freshPreferences() {
        // Clearing the DataStore before each test stops onboarding state or a name from an earlier
        // test from deciding which screen the app opens on.
        runBlocking { context.createDataStore().edit { it.clear() } }
        EventHub.getInstance().addListeners(listOf(EventListener { name, _ -> events.add(name) }))
    }

    /**
     * Stores the same three values that finishing the onboarding stores (see the first two tests),
     * so a launch after this opens at home.
     */
    private fun onboarded(name: String = "Ada") = runBlocking {
        GeniePreferencesRepository(context).run { setIsEulaAccepted(true); setUserName(name); setIsUserNameConfigured(true) }
    }

    /**
     * Settles after launching, so the first frames and any posted start-up work have run before
     * the caller queries the tree.
     */
    private fun launch(intent: Intent = Intent(context, MainActivity::class.java)): ActivityScenario<MainActivity> =
        ActivityScenario.launch<MainActivity>(intent).also { settle() }

    /**
     * Five rounds of 200 ms idling on the main looper, each followed by a Compose idle wait, run
     * work posted with delays up to about one second.
     */
    private fun settle() = repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); compose.waitForIdle() }

    /**
     * Counts matching nodes instead of asserting, so it works inside polling and in negative
     * checks; with substring true, part of a node's text is enough.
     */
    private fun shown(text: String, substring: Boolean = false) =
        compose.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty()

    /**
     * The producer settles before each check, so every poll moves the looper and Compose forward;
     * the predicate accepts only a true result.
     */
    private fun until(text: String, substring: Boolean = false) = await({ settle(); shown(text, substring) }, { it })

    /** Opening or closing a dialog: compose gets idle then only when its clock is stepped by hand. */
    private fun clickInDialogs(button: String) {
        // With auto-advance off, the clock moves only by the frames stepped below.
        compose.mainClock.autoAdvance = false
        compose.onNodeWithText(button).performClick()
        // Each frame is followed by idling the main looper, so work posted by the dialog's
        // animation runs between frames.
        repeat(20) { compose.mainClock.advanceTimeByFrame(); shadowOf(Looper.getMainLooper()).idle() }
        // Restored so that later waitForIdle and until calls advance the clock on their own again.
        compose.mainClock.autoAdvance = true
    }

    /**
     * Robolectric removes the intent it returns from its queue, so each call takes one intent;
     * call it right after the click that starts the activity.
     */
    private fun startedIntent(): Intent = shadowOf(context).nextStartedActivity

    @Test
    fun firstStartGoesThroughTheEulaAndTheNameThenHomeAndASecondStartGoesHome() {
        launch().use {
            until("Before we start")
            // No permission dialog appears here, so the test checks the single requested
            // permission and then delivers the grant itself.
            it.onActivity { activity ->
                val request = shadowOf(activity).lastRequestedPermission
                assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
            }
            // The grant is checked as soon as the result is delivered, without settling first.
            assertTrue("permission:notification:granted" in events)
            // Accepting stays disabled until the EULA toggle is on.
            compose.onNodeWithText("Accept and continue").assertIsNotEnabled()
            compose.onNodeWithTag("confirmed eula toggle").performClick()
            compose.onNodeWithText("Accept and continue").performClick()
            until("Let's get to know you")
            // The padded input is stored as "Ada" (see below), so the name is trimmed.
            compose.onNodeWithTag("user name input text").performTextInput("  Ada ")
            compose.onNodeWithText("Let's go").performClick()
            until("Genie has spotted", substring = true)
        }
        assertEquals("Ada", preferences.userName)
        // Preferences are not cleared between launches within one test, so this second start goes
        // straight home.
        launch().use {
            until("Genie has spotted", substring = true)
            assertTrue(!shown("Before we start"))
        }
    }

    @Test
    fun skippingTheNameEndsTheOnboardingWithoutOne() {
        launch().use {
            until("Before we start")
            compose.onNodeWithTag("confirmed eula toggle").performClick()
            compose.onNodeWithText("Accept and continue").performClick()
            // Waiting for the button rather than the heading ensures that the name screen's
            // actions are shown before Skip is pressed.
            until("Let's go")
            compose.onNodeWithText("Skip").performClick()
            until("Genie has spotted", substring = true)
        }
        // Skipping stores no name but still marks the name as configured, which ends the
        // onboarding.
        assertEquals(null, preferences.userName)
        assertTrue(preferences.isUserNameConfigured && preferences.isEulaAccepted)
    }

    @Test
    fun homeShowsTheStoredScamCountTheRecentScansSharesAndOpensANewScan() {
        onboarded()
        // A second call reuses the server already started by HostGenieApp and returns it, which
        // gives the test access to its scam count.
        val server = StandIns.start(context)
        launch().use {
            until("No scans yet", substring = true)
            scan("URGENT: verify your bank password at http://bank.example")
            // The worker is started directly rather than through WorkManager; startWork returns a
            // future.
            val work = TestListenableWorkerBuilder<GenieApp.ScamStatsUpdateWorker>(context).build().startWork()
            // Polls until the future is done, settling each round so that main-thread work queued
            // by the worker can run.
            assertEquals(ListenableWorker.Result.success(), await({ settle(); work.takeIf { it.isDone }?.get() }))
            assertEquals(server.scamCount, preferences.scamDetectionNumbers)
            // Recreating the activity checks that the count is shown after a configuration change
            // and that exactly one RecentScansFragment exists, not a second copy.
            it.recreate()
            until("Recent scans")
            it.onActivity { activity -> assertEquals(1, activity.supportFragmentManager.fragments.count { f -> f is RecentScansFragment }) }
            // The leading space anchors the number: with a count of 1, " 1" matches "spotted 1"
            // but not "21".
            until(" ${server.scamCount}", substring = true)

            compose.onNodeWithContentDescription("Share").performClick()
            // Sharing starts a chooser, and the app's text is carried in the inner intent held in
            // EXTRA_INTENT.
            assertEquals(context.getString(R.string.share_app_text), startedIntent().getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT))
            compose.onNode(hasText("Text") and hasClickAction()).performClick()
            until("URGENT: verify your bank password", substring = true)
            until("Chat not available")
            clickInDialogs("Got it")
            Espresso.pressBack()
            until("Recent scans")
            // The centre button is the clickable node that has neither a content description nor a
            // text.
            val centre = SemanticsMatcher("the centre button") { !it.config.contains(SemanticsProperties.ContentDescription) && !it.config.contains(SemanticsProperties.Text) }
            compose.onNode(hasClickAction() and centre).performClick()
            until("What would you like to check?")
            // distinct keeps the first occurrence of each name, so this also checks that the share
            // click came before the add click.
            assertEquals(listOf("genie:home:share button clicked", "genie:home:add button clicked"), events.filter { it.startsWith("genie:home") }.distinct())
            await({ SingularSdk.trackedEvents.any { (name, _) -> name == "genie:home:add button clicked" } }, { it })
        }
    }

    @Test
    fun settingsShowTheNameEditItOpenTheLinksAndTheLicences() {
        onboarded("Ada Lovelace")
        launch().use {
            until("Genie has spotted", substring = true)
            // The icon is found in the unmerged tree, because merging would fold its description
            // into its parent.
            compose.onNodeWithContentDescription("icon", useUnmergedTree = true).performClick()
            until("Ada Lovelace")
            // The initials are the first letters of the two words in "Ada Lovelace".
            compose.onNodeWithText("AL").assertExists()

            clickInDialogs("Edit name")
            // Matching on EditableText picks the input field rather than the label that shows the
            // same name.
            compose.onNode(hasText("Ada Lovelace") and SemanticsMatcher.keyIsDefined(SemanticsProperties.EditableText)).performTextReplacement("Grace")
            clickInDialogs("Save")
            until("Grace")
            clickInDialogs("Edit name")
            compose.onNode(hasText("Grace") and SemanticsMatcher.keyIsDefined(SemanticsProperties.EditableText)).performTextReplacement(" ")
            clickInDialogs("Save")
            // The write is asynchronous, so the test polls until a blank name has been stored as
            // an empty string with the configured flag cleared.
            val stored = await({ settle(); preferences.run { userName to isUserNameConfigured } }, { it == "" to false })
            assertEquals("" to false, stored)

            // Index 0 is the first "Open" in tree order; its intent is only checked for
            // ACTION_VIEW, while index 1 must lead to the licence agreement.
            compose.onAllNodes(hasText("Open"))[0].performClick()
            assertEquals(Intent.ACTION_VIEW, startedIntent().action)
            compose.onAllNodes(hasText("Open"))[1].performClick()
            assertTrue(startedIntent().dataString!!.contains("license-services-agreement"))
            clickInDialogs("View")
            until("Open-source software in this app", substring = true)
            Espresso.pressBack()
            // Clicking the version row through clickInDialogs steps the clock, so the licences
            // screen finishes closing before the double click.
            clickInDialogs("Version 1.9.4.240820133") // settle the dialog's closing
            compose.onNodeWithText("Version 1.9.4.240820133").performTouchInput { doubleClick() }
            val clipboard = context.getSystemService(ClipboardManager::class.java)
            val copied = await({ settle(); clipboard.primaryClip?.getItemAt(0)?.text?.toString() })
            // The copied text holds an empty firebase_token and the mid that MachineIdentifier
            // returns.
            assertEquals("firebase_token=\n\nmid=${MachineIdentifier.getInstance().mid}", copied)
        }
    }

    @Test
    fun aTextSharedAfterTheOnboardingOpensTheTextScanAndBeforeItIsDropped() {
        // The shared text is sent to MainActivity explicitly, as ACTION_SEND with text/plain.
        val share = Intent(context, MainActivity::class.java).setAction(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, "You won a prize, reply now")
        launch(share).use {
            until("Before we start")
            // Before onboarding, the shared text is not shown.
            assertTrue(!shown("You won a prize, reply now"))
        }
        onboarded()
        launch(share).use {
            until("You won a prize, reply now")
            Espresso.pressBack()
            until("Genie has spotted", substring = true)
            // recreate keeps the launching intent, so this checks that the same share is not
            // handled a second time.
            it.recreate()
            settle()
            assertTrue(!shown("You won a prize, reply now"))
        }
    }
}
