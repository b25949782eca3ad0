package com.pritario.feature.genie.ui

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Base64
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.datastore.preferences.core.edit
import com.lanretro.propertymanager.PropertyManager
import com.pritario.feature.genie.data.ScanFileType
import com.pritario.feature.genie.data.chat.ChatMessage.GenieResponse
import com.pritario.feature.genie.ui.navigation.navigateImageScan
import com.pritario.feature.genie.ui.navigation.navigateTextScanWithText
import com.pritario.genieapp.chat.AppUtils
import com.pritario.genieapp.chat.ServiceLocator
import com.pritario.genieapp.chat.UriEncoder
import java.io.ByteArrayInputStream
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
 * A fixed screen size keeps the layout of the sheets and lists the same on every run.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class FeatureScreensTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()
    private lateinit var host: FeatureNavHost

    @Before
    fun start() {
        // A fresh host per test, with its own composition and nav controller.
        host = FeatureNavHost(compose)
    }

    /**
     * Reads back the decrypted content saved for the session and decodes it as UTF-8; the non-null
     * assertion throws if nothing was saved.
     */
    private fun storedText(sessionId: String) = runBlocking {
        String(ServiceLocator.getEncryptedFileProcessor(host.context).readEncryptedFileContentBySessionId(sessionId)!!)
    }

    @Test
    fun theNewScanScreenOffersImageTextAndTheFirstTimeExamples() {
        val preferences = ServiceLocator.getPreferencesRepository(host.context)
        // Clearing the datastore removes every stored preference, so the screens start in their
        // first-time state with the example entries.
        runBlocking { ServiceLocator.dataStore(host.context).edit { it.clear() } }
        host.open("content_upload?expandedBottomSheet=true")
        host.untilShown("Image scan example")
        host.text("Text scan example").performClick()
        // Waiting for idle lets the navigation finish before the route and its arguments are read.
        compose.waitForIdle()
        assertTrue(host.route()!!.startsWith("text_scan") && host.arguments().getBoolean("isFirstTimeUX"))
        host.text("Example message").assertExists()

        host.open("content_upload")
        host.text("Text").performClick()
        host.text("Scan a text").assertExists()
        host.text("See an example").performClick()
        compose.waitForIdle()
        assertTrue(host.arguments().getBoolean("isFirstTimeUX"))

        // Once the user has interacted with a chat, Text opens the text scan without the example
        // and without scanning right away.
        runBlocking { preferences.setUserDidInteractWithChat() }
        host.open("content_upload")
        compose.waitForIdle()
        host.text("Text").performClick()
        compose.waitForIdle()
        assertEquals(false to false, host.arguments().let { it.getBoolean("scanImmediately") to it.getBoolean("isFirstTimeUX") })

        val picked = Uri.parse("content://photos/1")
        // The stream has to be registered before the picker result arrives, because the image
        // screen reads that URI.
        shadowOf(host.context.contentResolver).registerInputStream(picked, ByteArrayInputStream(image(true).jpeg()))
        host.open("content_upload")
        host.text("Image").performClick()
        // The image choice starts a content picker for a result; the test answers it itself with
        // the registered URI.
        val picker = shadowOf(compose.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        shadowOf(compose.activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(picked))
        compose.waitForIdle()
        // The route carries the picked URI in encoded form, and AppUtils.decodeUri must give the
        // same URI back.
        assertEquals(picked, AppUtils.decodeUri(host.arguments().getString("imageUri")!!))
        compose.onNodeWithTag("image-bitmap").assertExists()
    }

    @Test
    fun aTextIsScannedIntoTheChatAndAFailedScanShowsTheError() {
        host.open("text_scan?scanImmediately=false")
        // Scan stays disabled while the field is empty.
        host.text("Scan").assertIsNotEnabled()
        compose.onNode(hasSetTextAction()).performTextInput("Hello")
        host.text("Scan").assertIsEnabled()
        val clipboard = host.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newHtmlText("mail", "Win", "You <b>won</b> a prize! Claim at http://prize.test"))
        // The clip's plain text is "Win", yet the stored text below is the HTML with its tags
        // removed, and the typed "Hello" is not kept.
        host.text("Paste").performClick()
        host.text("Scan").performClick()
        host.text("Uploading the content").assertExists()
        // awaitChat waits for the chat route and returns the new session id from its arguments.
        val sessionId = host.awaitChat()
        assertEquals("You won a prize! Claim at http://prize.test", storedText(sessionId))
        // A chat opened straight after a scan is marked active.
        assertTrue(host.arguments().getBoolean("isSessionActive"))

        // The API key property is set to a wrong value, and the test then expects the next scan to
        // fail.
        PropertyManager.properties.setProperty("genie.api.key", "wrong")
        // The text is passed Base64-encoded, URL-safe and without line breaks, and the scan starts
        // at once.
        compose.runOnIdle { host.nav.navigateTextScanWithText(Base64.encodeToString("Lunch at noon?".toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP), scanImmediately = true, clearBackStack = false) }
        host.untilShown("Scan failed")
        // After the failure, the text remains in the field.
        compose.onNode(hasSetTextAction()).assert(hasText("Lunch at noon?"))
    }

    @Test
    fun anImageIsScannedIntoTheChatAndOneWithoutTextIsRefused() {
        val withText = Uri.parse("content://photos/text")
        val blank = Uri.parse("content://photos/blank")
        val resolver = shadowOf(host.context.contentResolver)
        resolver.registerInputStream(withText, ByteArrayInputStream(image(true).jpeg()))
        resolver.registerInputStream(blank, ByteArrayInputStream(image(false).jpeg()))

        // The encoded URI goes to the image scan route, which scans right away and moves on to the
        // chat.
        compose.runOnIdle { host.nav.navigateImageScan(UriEncoder.encode(withText), scanImmediately = true, clearBackStack = false) }
        val sessionId = host.awaitChat()
        assertEquals(ScanFileType.Image, runBlocking { ServiceLocator.database(host.context).getSession(sessionId).first()!!.scanFileType })

        // The all-white image leaves the screen on the image scan route with the no-text message
        // instead of opening a chat.
        compose.runOnIdle { host.nav.navigateImageScan(UriEncoder.encode(blank), scanImmediately = true, clearBackStack = false) }
        host.untilShown("No text found")
        assertTrue(host.route()!!.startsWith("image_scan"))
    }

    @Test
    fun theLinkDetailsShowTheStoredLink() {
        val sessionId = host.scan("Your parcel is waiting: https://parcel.test/track")
        // Created without a service, the repository is used here only to read stored messages; the
        // single answer must hold exactly one link.
        val link = runBlocking { ServiceLocator.createChatRepository(host.context, null).getMessages(sessionId).first() }
            .filterIsInstance<GenieResponse>().single().links!!.single()
        host.open("link_message?linkId=${link.id}")
        host.untilShown("Unknown link")
        host.text("LINK ASSESSMENT").assertExists()
        host.text("Indicators").assertExists()
        host.text("Links in unexpected messages often lead to fake sites.").assertExists()
        // The link's URL is shown in two places on the details screen.
        compose.onAllNodes(hasText("https://parcel.test/track")).fetchSemanticsNodes().let { assertEquals(2, it.size) }
    }

    @Test
    fun recentScansShowTheStoredSessionsAndOpenTheirChat() {
        val textSession = host.scan("See you at the station at six")
        host.scan(image = image(true))
        // The list layout shows each stored session with its type label.
        host.open("recent_scans?layout=list")
        host.untilShown("See you at the station at six")
        compose.onNodeWithContentDescription("scanned image").assertExists()
        host.text("Image").assertExists()
        host.text("Text").performClick()
        compose.waitForIdle()
        assertTrue(host.route()!!.startsWith("chat"))
        // A chat opened from the list is marked inactive.
        assertEquals(textSession to false, host.arguments().let { it.getString("sessionId") to it.getBoolean("isSessionActive") })
    }
}
