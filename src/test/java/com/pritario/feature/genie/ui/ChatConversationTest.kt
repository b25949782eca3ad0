package com.pritario.feature.genie.ui

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescriptionExactly
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import com.pritario.feature.genie.ui.navigation.navigateToChat
import com.pritario.genieapp.chat.ScanStore
import com.pritario.genieapp.chat.ServiceLocator
import java.time.Duration
import java.time.Instant
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * A fixed 411 by 891 dp screen keeps the bounds and size checks below the same on every run.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ChatConversationTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()
    /**
     * Set in start before each test; reading it earlier throws.
     */
    private lateinit var host: FeatureNavHost

    @Before
    fun start() {
        // Building the host calls setContent, so it has to happen once per test and before any
        // navigation.
        host = FeatureNavHost(compose)
    }

    /** A new session's chat, opened as a finished scan opens it; returns the session id. */
    private fun chat(text: String? = null, image: Bitmap? = null, shown: String = "Thanks, that's all"): String {
        // The scan runs off the main thread, and navigation then happens inside runOnIdle so the
        // nav controller is used after the composition has settled.
        val id = host.scan(text, image)
        compose.runOnIdle { host.nav.navigateToChat(id) }
        // The option text only appears once the answer has rendered, so waiting on it means the
        // chat is ready; pass another text if the answer has no such option.
        host.untilShown(shown)
        return id
    }

    @Test
    fun theChatShowsTheScanAndTheAnswerCards() {
        chat("You won a prize, claim it at https://win.test/now")
        compose.onNodeWithTag("scanned text").assert(hasText("You won a prize, claim it at https://win.test/now"))
        listOf("Text scan", "This looks like a scam", "https://win.test/now", "Share", "What should I do?").forEach { host.text(it).assertExists() }
        // The unmerged tree is needed to see the card's child nodes; the card's bottom must equal
        // its lowest child's bottom, so nothing extends below the rating row.
        val card = compose.onNodeWithTag("chat bubble with rating", useUnmergedTree = true).fetchSemanticsNode()
        assertEquals(card.boundsInRoot.bottom, card.children.maxOf { it.boundsInRoot.bottom })

        // A second session in the same test; the half-black image is read as containing text, so
        // it becomes an image scan.
        chat(image = image(true))
        host.text("Image scan").assertExists()
        // The image node carries an empty content description, and its height above 100 px shows
        // that it was drawn at a real size.
        assertTrue(compose.onAllNodes(hasContentDescriptionExactly("")).fetchSemanticsNodes().any { it.size.height > 100 })
    }

    /**
     * With xxhdpi (3x) and a 411 dp width, the root is 1233 px wide, so the 2000 px tall bitmap
     * must be shown at most 986.4 px tall.
     */
    @Test
    @Config(qualifiers = "+xxhdpi")
    fun aTallImageIsNoTallerThanItsBubbleIsWide() {
        chat(image = image(true, width = 100, height = 2000))
        // maxOf takes the tallest node with an empty description, which is the image.
        val imageHeight = compose.onAllNodes(hasContentDescriptionExactly("")).fetchSemanticsNodes().maxOf { it.size.height }
        assertTrue(imageHeight <= compose.onRoot().fetchSemanticsNode().size.width * 0.8f)
    }

    @Test
    fun aSentMessageShowsWithItsAnswerAndAFailedSendIsNoticed() {
        val id = chat("Lunch at noon?")
        compose.onNodeWithTag("text field").performTextInput("Is this real?")
        compose.onNodeWithContentDescription("send").performClick()
        host.untilShown("About \"Is this real?\"")
        host.text("Is this real?").assertExists()
        // Replacement clears the previous input, and the IME action sends the message the same way
        // the send button does.
        compose.onNodeWithTag("text field").performTextReplacement("And now?")
        compose.onNodeWithTag("text field").performImeAction()
        host.untilShown("About \"And now?\"")

        val database = ServiceLocator.database(host.context)
        // The stored session is rewritten with a status 200 scan response whose params are empty;
        // the test then expects the next send to end in the failure toast.
        runBlocking { database.insertSession(database.getSession(id).first()!!.copy(scanResponse = """{"statusCode":200,"params":{}}""")) }
        compose.onNodeWithTag("text field").performTextReplacement("Hello?")
        compose.onNodeWithTag("text field").performImeAction()
        // The toast is shown asynchronously, so it is polled rather than read once.
        host.until { ShadowToast.getTextOfLatestToast() == "The message could not be sent." }
    }

    @Test
    fun anOptionIsSentAndTheEndOfTheSessionClosesTheInput() {
        chat("See you at the station")
        host.text("Thanks, that's all").performClick()
        host.untilShown("Glad I could help. Stay safe.")
        // Once the closing answer arrives, the input field leaves the tree, and the suggested
        // question goes with it.
        host.until { compose.onAllNodesWithTag("text field").fetchSemanticsNodes().isEmpty() }
        host.text("What should I do?").assertDoesNotExist()
    }

    @Test
    fun thumbsUpAndDownSendFeedbackWithTheMessagesReference() {
        val good = chat("Pay the invoice today")
        // Several nodes may carry the tag; requiring a click action picks the button itself.
        compose.onNode(hasTestTag("thumbs up") and hasClickAction()).performClick()
        // A thumbs up is sent as GOOD with reference "<session id>/verdict", and this text's
        // verdict is SUSPICIOUS; host.feedback waits until the server has feedback for that
        // session.
        assertEquals(listOf("GOOD", "$good/verdict", "SUSPICIOUS"), listOf("text", "feedback_ref", "verdict").map { host.feedback(good)[it]!!.jsonPrimitive.content })

        val bad = chat("Urgent: pay now with a gift card")
        compose.onNode(hasTestTag("thumbs down") and hasClickAction()).performClick()
        assertEquals(listOf("BAD", "$bad/verdict", "SCAM"), listOf("text", "feedback_ref", "verdict").map { host.feedback(bad)[it]!!.jsonPrimitive.content })
    }

    @Test
    fun copyReportLinksAndShareLeaveTheChatAsTheyShould() {
        val id = chat("Verify your bank password at https://bank.test/login")
        val clipboard = host.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // A long press on the scanned text opens a menu whose Copy puts the whole text on the
        // clipboard.
        compose.onNodeWithTag("scanned text").performTouchInput { longClick() }
        host.text("Copy").performClick()
        assertEquals("Verify your bank password at https://bank.test/login", clipboard.primaryClip!!.getItemAt(0).text)

        // A long press on the scan label copies the session and trace ids, tab-separated, and
        // opens a dialog that OK closes.
        compose.onNodeWithText("Text scan").performTouchInput { longClick() }
        host.text("Session info copied").assertExists()
        // The trace id is read from the live service kept for this session in the scan store.
        val traceId = ScanStore.ScanEntry.find(id)!!.genieService()!!.chatSession.traceID
        assertEquals("Session ID: $id\tTrace ID: $traceId", clipboard.primaryClip!!.getItemAt(0).text)
        host.text("OK").performClick()

        host.text("Share").performClick()
        val chooser = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the share intent, and its text ends with a line holding the scams page
        // link.
        assertTrue(chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("\nhttps://example.com/scams"))

        compose.onNodeWithTag("report issue button").performClick()
        host.until { host.route()!!.startsWith("report_issue") }
        // The report route gets the same session and trace ids that were copied above.
        assertEquals(id to traceId, host.arguments().let { it.getString("sessionId") to it.getString("traceId") })
        // Popping returns to the chat, where the link in the answer card can be tapped.
        compose.runOnIdle { host.nav.popBackStack() }
        host.untilShown("https://bank.test/login")
        host.text("https://bank.test/login").performClick()
        host.until { host.route()!!.startsWith("link_message") }
        // A positive linkId shows that the tapped link maps to a stored link row.
        assertTrue(host.arguments().getLong("linkId") > 0)
    }

    @Test
    fun theReviewIsAskedForOnlyWhenTheRuleAllowsIt() {
        val preferences = ServiceLocator.getPreferencesRepository(host.context)
        val recently = Instant.now().toEpochMilli()
        // Starting point: one positive feedback already counted, and a review recorded just now
        // for version "1.0".
        runBlocking { preferences.setPositiveFeedbackCount(1); preferences.setLastAppReview("1.0", recently) }
        chat("Lunch at noon?")
        host.text("Thanks, that's all").performClick()
        // The count is written asynchronously, so it is polled; reaching 2 with the review time
        // unchanged shows that no review was asked so soon after the last one.
        host.until { runBlocking { preferences.observePositiveFeedbackCount().first() } == 2L }
        assertEquals(recently, runBlocking { preferences.observeLastAppReviewMillis().first() })

        // The last review is moved 61 days back and given version "0.9".
        runBlocking { preferences.setLastAppReview("0.9", recently - Duration.ofDays(61).toMillis()) }
        chat("Dinner at eight?")
        host.text("Thanks, that's all").performClick()
        host.until { runBlocking { preferences.observeLastAppReviewVersionName().first() } == "1.0" }
        // This time the stored version name becomes "1.0" and the positive count is reset to 0,
        // which marks a review as asked.
        assertEquals(0L, runBlocking { preferences.observePositiveFeedbackCount().first() })
    }
}
