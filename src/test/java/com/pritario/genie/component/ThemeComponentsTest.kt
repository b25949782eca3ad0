/*
 * Renders the theme's components inside GenieTheme and checks what a user would see: texts from
 * string resources, the label colours of enabled and disabled buttons, the focused label colour of
 * the edit dialog, and how far a setting card's text sits from the left edge. Colours are taken
 * from the text layout that a label's node reports through GetTextLayoutResult, then compared with
 * colour resources or the theme's colour scheme.
 */
package com.pritario.genie.component

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertLeftPositionInRootIsEqualTo
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.test.core.app.ApplicationProvider
import com.pritario.genie.R
import com.pritario.genie.theme.GenieTheme
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ThemeComponentsTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun theThemeShowsTheHomeScreensTexts() {
        compose.setContent {
            GenieTheme {
                TopWaveBackground {
                    Column {
                        SmallTitleText(text = "Ada")
                        BodyText(text = stringResource(R.string.recent_scans))
                        SmallBodyText(text = stringResource(R.string.genie_empty_state_description))
                    }
                }
            }
        }
        compose.onNodeWithText("Ada").assertIsDisplayed()
        compose.onNodeWithText("Recent scans").assertIsDisplayed()
        // The texts come from string resources, so these checks follow the default English
        // strings.
        compose.onNodeWithText("No scans yet. Tap + to check a message or an image.").assertIsDisplayed()
    }

    @Test
    fun buttonLabelsTakeTheEnabledAndDisabledColours() {
        compose.setContent {
            GenieTheme {
                Column {
                    GeniePrimaryVariantButton(text = "Go", onClick = {})
                    GeniePrimaryVariantButton(text = "Wait", enabled = false, onClick = {})
                }
            }
        }
        // The disabled button reports itself as not enabled in its semantics.
        compose.onNodeWithText("Wait").assertIsNotEnabled()
        assertEquals(colour(R.color.enabled_text), labelColour("Go"))
        assertEquals(colour(R.color.disabled_text), labelColour("Wait"))
    }

    @Test
    fun theEditDialogsFocusedLabelShowsOnItsSurface() {
        // The colour scheme can only be read inside the composition, so it is captured there for
        // the check afterwards.
        var onSurface = Color.Unspecified
        compose.setContent {
            GenieTheme {
                onSurface = MaterialTheme.colorScheme.onSurface
                GenieEditTextDialog("Your name", "Name", "Ada", "Save", "Cancel", onDismissRequest = {}, onConfirmation = {})
            }
        }
        // Clicking the field focuses it, and waiting for idle lets the label recompose in its
        // focused colour.
        compose.onNode(hasSetTextAction()).performClick()
        compose.waitForIdle()
        assertEquals(onSurface, labelColour("Name"))
    }

    @Test
    fun aCardTakesItsCallersModifierOnce() {
        compose.setContent {
            GenieTheme { GenieSettingCardSurface("Privacy", modifier = Modifier.padding(20.dp), onClickLink = {}) }
        }
        // With 20 dp from the caller's padding, 36 dp leaves 16 dp for the card itself; applying
        // the padding a second time would put the text at 56 dp.
        compose.onNodeWithText("Privacy").assertLeftPositionInRootIsEqualTo(36.dp)
    }

    /**
     * Resolves a colour resource against the application context and turns it into a Compose
     * colour.
     */
    private fun colour(id: Int) = Color(ContextCompat.getColor(ApplicationProvider.getApplicationContext(), id))

    /**
     * The unmerged tree reaches the text node itself rather than the button that merges it, and
     * the action fills the list with that node's layout; single() requires exactly one.
     */
    private fun labelColour(text: String): Color {
        val layouts = mutableListOf<TextLayoutResult>()
        compose.onNodeWithText(text, useUnmergedTree = true).fetchSemanticsNode()
            .config[SemanticsActions.GetTextLayoutResult].action!!(layouts)
        return layouts.single().layoutInput.style.color
    }
}
