package com.pritario.genie.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

/**
 * The app's own colour and text roles, read inside [GenieTheme] (the composable) from its
 * MaterialTheme, so they follow the light and dark palettes.
 */
object GenieTheme {
    /** Colour of tappable text such as links. */
    val contentColor: Color @Composable get() = MaterialTheme.colorScheme.primary
    val colorScheme = ChatColorScheme
    val chatScreenColorScheme = ChatScreenColorScheme
    val typography = GenieTypography
}

/** The chat screen's roles. */
object ChatColorScheme {
    val buttonTextDarkInverse: Color @Composable get() = MaterialTheme.colorScheme.onSurface
    val chatBackground: Color @Composable get() = MaterialTheme.colorScheme.background
    val textColorPrimary: Color @Composable get() = MaterialTheme.colorScheme.onSurface
    val textFieldBackground: Color @Composable get() = MaterialTheme.colorScheme.surface
    val textFieldBorder: Color @Composable get() = MaterialTheme.colorScheme.outline
    val cursor: Color @Composable get() = MaterialTheme.colorScheme.primary
}

/** The onboarding name field's roles. */
object ChatScreenColorScheme {
    val descriptionTextColor: Color @Composable get() = MaterialTheme.colorScheme.onSurfaceVariant
    val fieldContainerColor: Color @Composable get() = MaterialTheme.colorScheme.surfaceVariant
    val fieldTextColor: Color @Composable get() = MaterialTheme.colorScheme.onSurface
    val placeholderColor: Color @Composable get() = MaterialTheme.colorScheme.onSurfaceVariant
    val selectionHandleColor: Color @Composable get() = MaterialTheme.colorScheme.primary
    val cursorColor: Color @Composable get() = MaterialTheme.colorScheme.primary
    val selectionBackgroundColor: Color @Composable get() = MaterialTheme.colorScheme.primary.copy(alpha = 0.4f)
}

object GenieTypography {
    val textStyleBody1: TextStyle @Composable get() = MaterialTheme.typography.bodyLarge
}
