/*
 * Every public composable here forwards to StyledText with one typography style from the current
 * MaterialTheme. Each differs only in which overrides it exposes: colour, alignment or font
 * weight. StyledText passes the overrides straight to the Material 3 Text, which applies any
 * specified one over the matching field of the style.
 */
package com.pritario.genie.component

import androidx.compose.foundation.clickable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

// The app's text styles, each one step of the theme's type scale. A colour left Unspecified comes
// from the style, and then from the surrounding content colour (onSurface on a Surface).

@Composable
fun ExtraLargeTitleText(text: String, modifier: Modifier = Modifier) =
    StyledText(text, MaterialTheme.typography.headlineLarge, modifier)

/**
 * A null textAlign keeps the alignment set in headlineSmall.
 */
@Composable
fun HeadlineText(text: String, modifier: Modifier = Modifier, textAlign: TextAlign? = null) =
    StyledText(text, MaterialTheme.typography.headlineSmall, modifier, textAlign = textAlign)

/**
 * It has no colour parameter, so its colour always comes from the style or the content colour.
 */
@Composable
fun GenieTitleText(text: String, modifier: Modifier = Modifier) =
    StyledText(text, MaterialTheme.typography.titleLarge, modifier)

/**
 * This is the only title variant exposing both colour and alignment.
 */
@Composable
fun TitleText(text: String, modifier: Modifier = Modifier, color: Color = Color.Unspecified, textAlign: TextAlign? = null) =
    StyledText(text, MaterialTheme.typography.titleMedium, modifier, color, textAlign)

/**
 * It exposes colour but not alignment.
 */
@Composable
fun SmallTitleText(text: String, modifier: Modifier = Modifier, color: Color = Color.Unspecified) =
    StyledText(text, MaterialTheme.typography.titleSmall, modifier, color)

/** Dialog titles and form labels. */
@Composable
fun GenieText(text: String, modifier: Modifier = Modifier, color: Color = Color.Unspecified) =
    StyledText(text, MaterialTheme.typography.bodyLarge, modifier, color)

/**
 * It exposes both colour and alignment, like TitleText but at body size.
 */
@Composable
fun BodyText(text: String, modifier: Modifier = Modifier, color: Color = Color.Unspecified, textAlign: TextAlign? = null) =
    StyledText(text, MaterialTheme.typography.bodyMedium, modifier, color, textAlign)

/**
 * This is the only public variant exposing font weight; null keeps bodySmall's weight.
 */
@Composable
fun SmallBodyText(text: String, modifier: Modifier = Modifier, fontWeight: FontWeight? = null) =
    StyledText(text, MaterialTheme.typography.bodySmall, modifier, fontWeight = fontWeight)

/** Tappable text, in the theme's primary colour unless [color] is given. */
@Composable
fun LinkText(text: String, modifier: Modifier = Modifier, color: Color = MaterialTheme.colorScheme.primary, onClick: () -> Unit) =
    StyledText(text, MaterialTheme.typography.labelLarge, modifier.clickable { onClick() }, color)

/**
 * The defaults are the "not specified" values, so a caller that passes nothing gets the style
 * unchanged.
 */
@Composable
private fun StyledText(
    text: String,
    style: TextStyle,
    modifier: Modifier,
    color: Color = Color.Unspecified,
    textAlign: TextAlign? = null,
    fontWeight: FontWeight? = null,
) {
    // Text uses an explicit color, fontWeight or textAlign over the style's value only when it is
    // specified. Color.Unspecified and null defer to the style.
    Text(text = text, modifier = modifier, color = color, fontWeight = fontWeight, textAlign = textAlign, style = style)
}
