/*
 * Builds chat message bubbles in Compose. ChatBubble places a shadowed rounded surface at the end
 * of the row for the current user and at the start otherwise, with the flat corner on the
 * speaker's side. ChatBubbleWithRating draws the other-side bubble with a column of thumbs-up and
 * thumbs-down buttons beside it, and keeps their visibility in its own state. Clicking a
 * RatingButton runs the caller's callback, then hides the sibling button. The button that remains
 * is then disabled, so only one rating can be given.
 */
package com.pritario.genie.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import com.pritario.genieapp.chat.RatingIcons

// ==================== Bubble Shape ====================

private val otherBubbleShape = RoundedCornerShape(
    topStart = 0.dp,
    topEnd = 24.dp,
    bottomStart = 24.dp,
    bottomEnd = 24.dp
)

/**
 * This mirrors otherBubbleShape, with the sharp corner at top-end instead of top-start.
 */
private val userBubbleShape = RoundedCornerShape(
    topStart = 24.dp,
    topEnd = 0.dp,
    bottomStart = 24.dp,
    bottomEnd = 24.dp
)

// ==================== Reusable Chat Bubble ====================

@Composable
fun ChatBubble(
    isUserMe: Boolean,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // Only the user's bubble in dark theme gets surfaceVariant; every other case uses surface.
    val bubbleColor = if (isUserMe && isSystemInDarkTheme()) {
        MaterialTheme.colorScheme.surfaceVariant
    } else {
        MaterialTheme.colorScheme.surface
    }
    // For example, when isUserMe is true, the bubble gets userBubbleShape and Arrangement.End, so
    // in left-to-right layouts it sits on the right with its flat corner at top-right.
    val shape = if (isUserMe) userBubbleShape else otherBubbleShape
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = if (isUserMe) Arrangement.End else Arrangement.Start
    ) {
        // The same shape goes to shadow and to Surface so the shadow outline follows the bubble.
        // defaultMinSize keeps short messages at least 52 by 52 dp.
        Surface(
            modifier = modifier
                .padding(8.dp)
                .shadow(elevation = 3.dp, shape = shape)
                .defaultMinSize(52.dp, 52.dp),
            shape = shape,
            color = bubbleColor,
            content = content
        )
    }
}

// ==================== Chat Bubble With Rating ====================

@Composable
fun ChatBubbleWithRating(
    modifier: Modifier = Modifier,
    onThumbsUpClick: () -> Unit,
    onThumbsDownClick: () -> Unit,
    content: @Composable () -> Unit
) {
    Row(verticalAlignment = Alignment.Top) {
        // This bubble always uses the other-side shape and surface color, with a minimum size of
        // 60 dp wide by 100 dp tall.
        Surface(
            modifier = modifier
                .padding(8.dp)
                .shadow(elevation = 3.dp, shape = otherBubbleShape)
                .defaultMinSize(60.dp, 100.dp),
            shape = otherBubbleShape,
            color = MaterialTheme.colorScheme.surface,
            content = content
        )
        // rememberSaveable keeps the hidden state across activity recreation, such as rotation, so
        // a rating already given stays given.
        var isThumbsUpVisible by rememberSaveable { mutableStateOf(true) }
        var isThumbsDownVisible by rememberSaveable { mutableStateOf(true) }
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            if (isThumbsUpVisible) {
                // isCoExist reads the sibling's visibility. Both flags start true, so both buttons
                // are enabled. Clicking thumbs up sets isThumbsDownVisible to false, which removes
                // thumbs down and disables thumbs up on the next recomposition.
                RatingButton(
                    modifier = Modifier.testTag("thumbs up"),
                    isCoExist = isThumbsDownVisible,
                    icon = RatingIcons.thumbsUp,
                    hideTheOtherOne = { isThumbsDownVisible = false },
                    onClick = onThumbsUpClick,
                )
                // The Spacer sits inside the if, so the gap disappears together with the thumbs-up
                // button.
                Spacer(Modifier.padding(8.dp))
            }
            if (isThumbsDownVisible) {
                RatingButton(
                    modifier = Modifier.testTag("thumbs down"),
                    isCoExist = isThumbsUpVisible,
                    icon = RatingIcons.thumbsDown,
                    hideTheOtherOne = { isThumbsUpVisible = false },
                    onClick = onThumbsDownClick
                )
            }
        }
    }
}

// A rating button is clickable only while the other one is still shown;
// clicking it hides the other one.
@Composable
fun RatingButton(
    modifier: Modifier = Modifier,
    isCoExist: Boolean,
    icon: ImageVector,
    hideTheOtherOne: () -> Unit,
    onClick: () -> Unit,
) {
    Surface(
        modifier = modifier.size(36.dp),
        shape = CircleShape,
        shadowElevation = 3.dp,
    ) {
        // The remember is keyed on both lambdas, so the combined action is rebuilt whenever the
        // caller passes new callbacks instead of keeping old ones.
        val clickAction = remember(onClick, hideTheOtherOne) {
            {
                // The caller's callback runs first, and then the sibling is hidden, both within
                // the same click.
                onClick()
                hideTheOtherOne()
            }
        }
        // When enabled is false, taps do nothing while the icon stays visible.
        Image(
            modifier = modifier
                .padding(8.dp)
                .clickable(
                    enabled = isCoExist,
                    onClick = clickAction
                ),
            imageVector = icon,
            contentDescription = "",
        )
    }
}
