package com.pritario.feature.genie.ui

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The submit coroutine goes on after the send on the composition's dispatcher; the app's is the
 * main thread, which the test's default one (unconfined) is not, hence Dispatchers.Main here.
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ReportIssueScreenTest {
    @get:Rule
    val compose = createAndroidComposeRule(ComponentActivity::class.java, effectContext = Dispatchers.Main)

    @Test
    fun aReportedIssueIsSentAsFeedbackOnceATopicAndACommentAreGiven() {
        // There is no @Before here, so the host is built inside the test, after the rule has its
        // main dispatcher.
        val host = FeatureNavHost(compose)
        val sessionId = host.scan("Pay the invoice today")
        host.open("report_issue?sessionId=$sessionId&traceId=trace")
        host.text("Submit").assertIsNotEnabled()
        compose.onNodeWithTag("report_issue_user_input").performTextInput("The verdict is wrong")
        // A comment alone does not enable Submit without a topic.
        host.text("Submit").assertIsNotEnabled()
        compose.onNodeWithTag("report_issue_drop_menu").performClick()
        host.text("Other").performClick()
        host.text("Submit").assertIsEnabled()
        // A comment of a single space counts as blank and disables Submit again.
        compose.onNodeWithTag("report_issue_user_input").performTextReplacement(" ")
        host.text("Submit").assertIsNotEnabled()
        compose.onNodeWithTag("report_issue_user_input").performTextReplacement("The verdict is wrong")
        host.text("Submit").performClick()

        // The screen leaves itself after sending, and home is the route below it.
        host.until { host.route() == "home" }
        val data = host.feedback(sessionId)
        // The comment arrives as text, with type "text" and the picked topic as issue type OTHER.
        assertEquals(listOf("The verdict is wrong", "text", "OTHER"), listOf("text", "type", "issueType").map { data[it]!!.jsonPrimitive.content })
    }
}
