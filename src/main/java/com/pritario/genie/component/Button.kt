package com.pritario.genie.component

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.pritario.genie.R
import com.pritario.genieapp.chat.ButtonBorderDefaults

/** All UI used for button styles. */

private val primaryContainerColorRes = R.color.primary_container
private val enabledColorRes = R.color.enabled_text
/**
 * This is a background color, not a text color: both filled variants use it as the disabled
 * container.
 */
private val onPrimaryColorRes = R.color.on_primary
private val disabledColorRes = R.color.disabled_text

/**
 * Circular button with drop shadow, 10dp elevation, 45dp size,
 * surface-colored background, and 18dp centered icon.
 *
 * @param iconId Icon drawable resource ID (use R.drawable.*)
 * @param onClick Click callback
 * @param modifier Optional modifier override
 */
@Composable
fun GenieCircleButton(
    @DrawableRes iconId: Int,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    // The caller's modifier comes first, so its size or padding wraps the whole circle.
    // Modifier.shadow clips to the shape by default when elevation is above zero, so the
    // background and the click ripple after it stay circular. Moving background or clickable
    // before shadow would draw them as a square.
    Box(
        modifier = modifier
            .shadow(10.dp, CircleShape)
            .size(45.dp)
            .background(MaterialTheme.colorScheme.surface)
            .clickable { onClick() },
    ) {
        // The icon is tinted with onBackground, so it changes color with the theme whatever color
        // the drawable has.
        Image(
            painter = painterResource(iconId),
            contentDescription = null,
            modifier = Modifier
                .size(18.dp)
                .align(Alignment.Center),
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onBackground),
        )
    }
}

/**
 * A customizable filled button component with default filled button style
 *
 * @param onClick Action to perform when the button is clicked
 * @param modifier Additional modifiers to apply to the button
 * @param enabled Whether the button is enabled for interaction
 * @param colors Colors configuration for the button
 * @param contentPadding Padding values for the button content
 * @param content Composable content to display inside the button
 *
 */
@Composable
private fun GenieFilledButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: ButtonColors = ButtonDefaults.elevatedButtonColors(),
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    content: @Composable RowScope.() -> Unit,
) {
        // This only forwards to Material3 Button. The elevated default colors apply only if a
        // caller leaves colors out; both public filled variants pass their own.
        Button(
            onClick = onClick,
            modifier = modifier,
            enabled = enabled,
            colors = colors,
            contentPadding = contentPadding,
            content = content
        )
}

/**
 * A customizable outlined button component with default outlined button style
 *
 * @param onClick Action to perform when the button is clicked
 * @param modifier Additional modifiers to apply to the button
 * @param enabled Whether the button is enabled for interaction
 * @param colors Colors configuration for the button
 * @param contentPadding Padding values for the button content
 * @param content Composable content to display inside the button
 *
 */
@Composable
private fun GenieOutlinedButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: ButtonColors = ButtonDefaults.outlinedButtonColors(),
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    content: @Composable RowScope.() -> Unit
) {
    // ButtonColors has no border color, so the border follows enabled here. When disabled it fades
    // to onSurface at 12% alpha; when enabled it uses primary.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        colors = colors,
        border = BorderStroke(
            ButtonBorderDefaults.Width,
            if (enabled) MaterialTheme.colorScheme.primary
            else MaterialTheme.colorScheme.onSurface.copy(alpha = 0.12f)
        ),
        contentPadding = contentPadding,
        content = content
    )
}

/**
 * A primary variant button component
 *
 * @param text Text to display on the button
 * @param modifier Additional modifiers to apply to the button
 * @param enabled Whether the button is enabled for interaction
 * @param contentPadding Padding values for the button content
 * @param textStyle Text style configuration for the button label
 * @param onClick Action to perform when the button is clicked
 */
@Composable
fun GeniePrimaryVariantButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    contentPadding: PaddingValues = PaddingValues(horizontal = 32.dp, vertical = 4.dp),
    textStyle: TextStyle = MaterialTheme.typography.labelLarge,
    onClick: () -> Unit
) {
    // Filled variants keep the default filled button colors for content and change only the
    // container. The disabled container always comes from the on_primary resource.
    GenieFilledButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(
            containerColor = colorResource(primaryContainerColorRes),
            disabledContainerColor = colorResource(onPrimaryColorRes)
        ),
        contentPadding = contentPadding
    ) {
        // An explicit Text color overrides the content color that ButtonColors supplies, so the
        // enabled and disabled label colors are chosen here by hand.
        Text(
            text = text,
            color = if (enabled) colorResource(enabledColorRes)
            else colorResource(disabledColorRes),
            style = textStyle
        )
    }
}

/**
 * A secondary button component
 *
 * @param text Text to display on the button
 * @param modifier Additional modifiers to apply to the button
 * @param enabled Whether the button is enabled for interaction
 * @param contentPadding Padding values for the button content
 * @param textStyle Text style configuration for the button label
 * @param onClick Action to perform when the button is clicked
 *
 */
@Composable
fun GenieSecondaryButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    contentPadding: PaddingValues = PaddingValues(horizontal = 32.dp, vertical = 4.dp),
    textStyle: TextStyle = MaterialTheme.typography.labelLarge,
    onClick: () -> Unit
) {
    GenieFilledButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(
            containerColor = MaterialTheme.colorScheme.secondaryContainer,
            disabledContainerColor = colorResource(onPrimaryColorRes)
        ),
        contentPadding = contentPadding
    ) {
        // This label is colored by hand, like the primary variant, so the ButtonColors content
        // colors never reach the text.
        Text(
            text = text,
            color = if (enabled) MaterialTheme.colorScheme.secondary
            else colorResource(disabledColorRes),
            style = textStyle
        )
    }
}

/**
 * A tertiary button component
 *
 * @param text Text to display on the button
 * @param modifier Additional modifiers to apply to the button
 * @param enabled Whether the button is enabled for interaction
 * @param iconId Optional icon to display after the text
 * @param contentPadding Padding values for the button content
 * @param textStyle Text style configuration for the button label
 * @param colors Colors configuration for the button
 * @param onClick Action to perform when the button is clicked
 *
 */
@Composable
fun GenieTertiaryButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    @DrawableRes iconId: Int? = null,
    contentPadding: PaddingValues = PaddingValues(horizontal = 32.dp, vertical = 4.dp),
    textStyle: TextStyle = MaterialTheme.typography.labelLarge,
    colors: ButtonColors = ButtonDefaults.buttonColors(
      containerColor = MaterialTheme.colorScheme.background,
      disabledContainerColor = MaterialTheme.colorScheme.background
    ),
    onClick: () -> Unit
) {
    // By default the container is the background color whether enabled or not, so only the border
    // and the label show the disabled state.
    GenieOutlinedButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        colors = colors,
        contentPadding = contentPadding
    ) {
        Text(
            text = text,
            color = if (enabled) MaterialTheme.colorScheme.primary
            else MaterialTheme.colorScheme.onSurfaceVariant,
            style = textStyle
        )
        // The icon appears only when iconId is non-null. Inside the button's RowScope, it follows
        // the text after a 6dp gap.
        iconId?.let {
            Box(
                modifier = Modifier.width(6.dp)
            )
            // The outline tint does not change with enabled, so a disabled button still shows the
            // icon in the same color.
            Image(
                painter = painterResource(it),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.outline)
            )
        }
    }
}

/**
 * A filled button: the label, then [trailingIcon] 6dp after it, both in the content color of
 * [colors].
 *
 * @param text Text to display on the button
 * @param modifier Additional modifiers to apply to the button
 * @param enabled Whether the button is enabled for interaction
 * @param trailingIcon Icon to display after the text
 * @param contentPadding Padding values for the button content
 * @param colors Colors configuration for the button
 * @param onClick Action to perform when the button is clicked
 */
@Composable
fun NButton(
    text: String,
    modifier: Modifier,
    enabled: Boolean,
    @DrawableRes trailingIcon: Int,
    contentPadding: PaddingValues,
    colors: ButtonColors,
    onClick: () -> Unit
) {
    GenieFilledButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        colors = colors,
        contentPadding = contentPadding
    ) {
        // Text and Icon take the button's content color and label style, which ButtonColors and
        // Button provide.
        Text(text = text)
        Box(
            modifier = Modifier.width(6.dp)
        )
        Icon(
            painter = painterResource(trailingIcon),
            contentDescription = null,
            modifier = Modifier.size(24.dp)
        )
    }
}

/**
 * A customizable text button component
 *
 * This composable creates a clickable text button with customizable appearance.
 *
 * @param text The text to display on the button
 * @param modifier Additional modifiers to apply to the button
 * @param style Text style configuration for the button label
 * @param color Color of the button text
 * @param onClick Action to perform when the button is clicked
 */
@Composable
fun GenieTextButton(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = MaterialTheme.typography.labelMedium,
    color: Color = MaterialTheme.colorScheme.tertiary,
    onClick: () -> Unit
) {
    // Clickable is appended after the caller's modifier, so any padding the caller adds falls
    // outside the click area. There is no enabled flag, so this text always responds to clicks.
    Text(
        text = text,
        modifier = modifier.clickable { onClick() },
        color = color,
        textAlign = TextAlign.Center,
        style = style
    )
}
