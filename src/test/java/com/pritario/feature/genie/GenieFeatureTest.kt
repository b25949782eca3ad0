/*
 * Starts the app's features the way the app does and checks what GenieFeature exposes: entry
 * points by purpose, scam stats from the server, whether any sessions are stored, and the
 * first-time UX flag. Each test begins from a fresh process state, and the LiveData checks poll
 * the main looper through await.
 */
package com.pritario.feature.genie

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.pritario.appsdk.App
import com.pritario.genieapp.chat.ServiceLocator
import com.pritario.genieapp.standin.GenieServerStandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GenieFeatureTest {
    private val context: Context get() = ApplicationProvider.getApplicationContext()
    private lateinit var server: GenieServerStandIn
    private lateinit var feature: GenieFeature

    @Before
    fun startApp() {
        // Resets the properties, the machine id and the database, and starts the server whose
        // counts the assertions below compare against.
        server = startFeatureHost()
        // createFeatures has to run before getFeature, which returns the feature this call
        // created.
        App(context, "genieapp").createFeatures()
        feature = ServiceLocator.getFeature(context)
    }

    /** A session made as the text scan screen makes one; returns its id. */
    @Test
    fun theAppCreatesTheFeatureWithItsEntryPoints() {
        // Each entry point pairs a fragment class name with the tag that the manifest priorities
        // use.
        assertEquals("com.pritario.feature.genie.ui.recentscans.RecentScansFragment" to "genie-recent-scans",
            feature.getEntryPoints("RecentScans", setOf("NoSpec")).value!!.single().let { it.fragmentName to it.fragmentTag })
        assertEquals("genie-new-scan", feature.getEntryPoints("NewScan", setOf("NoSpec")).value!!.single().fragmentTag)
        // A purpose with no entry points gets a LiveData that never receives a value, not an empty
        // list.
        assertFalse(feature.getEntryPoints("Settings", setOf("NoSpec")).isInitialized)
    }

    @Test
    fun scamStatsAreTheServersCountAndNullWhenTheCallFails() {
        scan("Urgent: pay now with a gift card")
        assertEquals(server.scamCount, feature.getScamStats("Genie").awaitValue()!!.scamCount)
        // The tenant "Genie" returns the server's count, and an empty tenant gives null.
        assertNull(feature.getScamStats("").awaitValue())
    }

    @Test
    fun persistedSessionsFollowTheStoredSessions() {
        // The LiveData has no observer in this test, so observeForever keeps it active and its
        // value updates.
        feature.hasPersistedSessions.observeForever {}
        await({ feature.hasPersistedSessions.value }, { it == false })
        val sessionID = scan("Lunch at noon?")
        await({ feature.hasPersistedSessions.value }, { it == true })
        // A repository built with a null service is enough to delete, which needs no server.
        runBlocking { ServiceLocator.createChatRepository(context, null).deleteSession(sessionID) }
        await({ feature.hasPersistedSessions.value }, { it == false })
    }

    @Test
    fun theFirstTimeUxLastsUntilTheUserUsesTheChat() {
        feature.isFirstTimeUX.observeForever {}
        // Marking the chat as used turns isFirstTimeUX false.
        runBlocking { ServiceLocator.getPreferencesRepository(context).setUserDidInteractWithChat() }
        await({ feature.isFirstTimeUX.value }, { it == false })
    }
}
