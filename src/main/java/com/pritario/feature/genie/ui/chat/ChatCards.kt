/*
 * Renders an assistant reply as a chat bubble. GenieResponseCard decides whether anything is drawn
 * and which bubble wraps it, then passes every value on unchanged to GenieResponseContent.
 * GenieResponseContent places an orb icon beside a column of optional sections: title, icon with
 * overlaid text, body, share button, then links. getImageResource turns the imageType string into
 * a drawable, and DefaultSpacer puts gaps between sections. The same transparent text-selection
 * colours are provided around each text and button composable.
 */
package com.pritario.feature.genie.ui.chat

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.pritario.feature.genie.R
import com.pritario.genie.component.BodyText
import com.pritario.genie.component.ChatBubble
import com.pritario.genie.component.ChatBubbleWithRating
import com.pritario.genie.component.GenieText
import com.pritario.genie.component.LinkText
import com.pritario.genie.component.NButton
import com.pritario.genieapp.chat.ImageTextBackground
import com.pritario.genieapp.chat.ImageTextColor

/**
 * The modifier goes to the bubble, not to the inner content. Each entry in links pairs a visible
 * label with the handler run when that label is clicked.
 */
@Composable
fun GenieResponseCard(
    modifier: Modifier = Modifier,
    isFeedBackShow: Boolean,
    header: String?,
    body: String?,
    imageType: String?,
    imageText: String?,
    showShareButton : Boolean = false,
    links : List<Pair<String, () -> Unit>>,
    onThumbsUpClick: () -> Unit = {},
    onThumbsDownClick: () -> Unit = {},
    onShareButtonClick: () -> Unit = {},
) {
    // Emits nothing unless header, body or imageText holds text. A reply with only links, only
    // imageType or only showShareButton draws no card. A card can still show little: with header
    // null, body empty, imageText "x" and imageType null, the check passes, but the image block
    // below needs imageType too, so only the share button and links can appear.
    if (!header.isNullOrEmpty() || !body.isNullOrEmpty() || !imageText.isNullOrEmpty()) {
        // Only the feedback variant wires the thumbs callbacks. The other bubble is disabled, and
        // the two branches differ only in that. Both hold the same content at most 310 dp wide,
        // as tall as it needs.
        if (isFeedBackShow) {
            ChatBubbleWithRating(
                onThumbsUpClick = onThumbsUpClick,
                onThumbsDownClick = onThumbsDownClick,
                modifier = modifier.widthIn(max = 310.dp),
            ) {
                GenieResponseContent(
                    title = header,
                    body = body,
                    imageType = imageType,
                    imageText = imageText,
                    showShareButton = showShareButton,
                    links = links,
                    onShareButtonClick = onShareButtonClick
                )
            }
        } else {
            ChatBubble(
                isUserMe = false,
                modifier = modifier.widthIn(max = 310.dp),
            ) {
                GenieResponseContent(
                    title = header,
                    body = body,
                    imageType = imageType,
                    imageText = imageText,
                    showShareButton = showShareButton,
                    links = links,
                    onShareButtonClick = onShareButtonClick
                )
            }
        }
    }
}

@Composable
fun GenieResponseContent(
    modifier: Modifier = Modifier,
    title: String?,
    body: String?,
    imageType: String?,
    imageText: String?,
    showShareButton: Boolean = false,
    links : List<Pair<String, () -> Unit>>,
    onShareButtonClick: () -> Unit,
) {
    // The caller's modifier lands on this Row, which adds 16 dp of padding on every side and the
    // test tag.
    Row(
        modifier = modifier
            .padding(16.dp)
            .testTag("chat bubble with rating"),
    ) {
        // Transparent handle and background colours mean selected text shows no highlight or
        // handles. The same value is provided separately around each section, not once for the
        // whole column.
        val selectionColors = TextSelectionColors(handleColor = Color.Transparent, backgroundColor = Color.Transparent)
        Image(
            imageVector = ImageVector.vectorResource(id = R.drawable.icon_genie_chat_orb),
            contentDescription = "Genie chat orb"
        )
        // The text column starts 16 dp to the right of the orb icon.
        Column(modifier = Modifier.padding(start = 16.dp)) {
            if (!title.isNullOrEmpty()) {
                CompositionLocalProvider(
                    LocalTextSelectionColors provides selectionColors,
                ) {
                    GenieText(
                        text = title,
                    )
                }
                // This gap is added only when a title is shown, so an absent title leaves no empty
                // space at the top.
                DefaultSpacer()
            }
            // Both values must hold text. An imageType with an empty imageText shows no icon, and
            // imageText without imageType is not shown at all.
            if (!imageType.isNullOrEmpty() && !imageText.isNullOrEmpty()) {
                Box (contentAlignment = Alignment.Center){
                    // getImageResource has a fallback branch, so any imageType string resolves to
                    // a drawable.
                    Image(painter = painterResource(id = getImageResource(imageType)),
                        contentDescription = "")
                    CompositionLocalProvider(
                        LocalTextSelectionColors provides selectionColors,
                    ) {
                        GenieText(
                            text = imageText,
                            color = ImageTextColor,
                            modifier = Modifier
                                .background(ImageTextBackground)
                                .padding(horizontal = 4.dp, vertical = 4.dp)
                        )
                    }
                }
                DefaultSpacer()
            }
            // No spacer follows the body. The share button's own 24 dp vertical padding separates
            // it from the body.
            if (!body.isNullOrEmpty()) {
                CompositionLocalProvider(
                    LocalTextSelectionColors provides selectionColors,
                ) {
                    BodyText(
                        text = body,
                        color = MaterialTheme.colorScheme.onSurface,
                    )
                }
            }
            if (showShareButton) {
                CompositionLocalProvider(
                    LocalTextSelectionColors provides selectionColors
                ) {
                    NButton(
                        text = stringResource(id = R.string.genie_chat_share),
                        modifier = Modifier.padding(vertical = 24.dp),
                        enabled = true,
                        trailingIcon = R.drawable.icon_share_button,
                        contentPadding = PaddingValues(horizontal = 32.dp, vertical = 14.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = MaterialTheme.colorScheme.primary,
                            disabledContainerColor = MaterialTheme.colorScheme.surfaceVariant,
                        ),
                        onClick = onShareButtonClick
                    )
                }
            }
            // A spacer goes before every link, so the first link is also set apart from the
            // section above it. An empty list adds nothing.
            links.forEach {
                DefaultSpacer()
                CompositionLocalProvider(
                    LocalTextSelectionColors provides selectionColors,
                ) {
                    LinkText(
                        text = it.first,
                        onClick = it.second
                    )
                }
            }
        }
    }
}

/**
 * Matches the whole string exactly and is case-sensitive. Both CLEAN levels give icon_clean. An
 * unmatched value such as "threat low" in lower case falls to icon_unknown, the same as "UNKNOWN".
 */
fun getImageResource(imageType: String): Int = when (imageType) {
    "MALICIOUS HIGH" -> R.drawable.icon_threat_malicious_high
    "MALICIOUS MEDIUM" -> R.drawable.icon_threat_malicious_low
    "THREAT MEDIUM" -> R.drawable.icon_threat_medium
    "THREAT LOW" -> R.drawable.icon_threat_low
    "MALICIOUS LOW" -> R.drawable.icon_threat_malicious_low
    "CLEAN HIGH" -> R.drawable.icon_clean
    "ERROR" -> R.drawable.icon_error
    "THREAT HIGH" -> R.drawable.icon_threat_high
    "UNKNOWN" -> R.drawable.icon_unknown
    "CLEAN LOW" -> R.drawable.icon_clean
    else -> R.drawable.icon_unknown
}

@Composable
private fun DefaultSpacer() {
    // An empty Spacer with 8 dp of padding on every side measures 16 dp by 16 dp, so in a Column
    // each call adds 16 dp of vertical gap.
    Spacer(modifier = Modifier.padding(8.dp))
}
