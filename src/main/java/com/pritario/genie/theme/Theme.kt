/*
 * Builds the app's Material 3 theme from a shared color palette and wraps composable content in
 * it. GenieTheme picks the light or dark builder from the darkTheme flag, which defaults to the
 * system setting. It then passes the resulting scheme and the shared Typography to MaterialTheme.
 * Both builders read their roles from ColorPalette through resolveColor with the current Context,
 * so they run inside a composition where LocalContext is available. When hosted in a real
 * activity, it also paints the status bar with the scheme's background and sets its icon contrast.
 */
package com.pritario.genie.theme

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat
import com.pritario.genieapp.chat.ColorPalette
import com.pritario.genieapp.chat.Typography
import com.pritario.genieapp.chat.resolveColor

@Composable
fun GenieTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // Chooses between the local one-argument overloads below, each of which resolves the palette
    // against the composition's Context.
    val colorScheme = when {
        darkTheme -> darkColorScheme(LocalContext.current)
        else -> lightColorScheme(LocalContext.current)
    }

    val view = LocalView.current
    // Edit mode is true in layout previews, where there is no hosting Activity window to change,
    // so the status bar step is skipped there.
    if (!view.isInEditMode) {
        // SideEffect runs after each successful composition, so the window follows the current
        // scheme whenever darkTheme changes.
        SideEffect {
            val window = (view.context as Activity).window
            window.statusBarColor = colorScheme.background.toArgb()
            // A light status bar appearance means dark icons, so it is set for the light theme to
            // keep the icons readable on the light background and cleared for the dark theme.
            WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = !darkTheme
        }
    }

    MaterialTheme(
        colorScheme = colorScheme,
        typography = Typography,
        content = content,
    )
}

/**
 * The named arguments make this call resolve to Material 3's lightColorScheme rather than
 * recursing into this overload. Roles not passed here, such as primaryContainer or onError, keep
 * Material 3's light defaults.
 */
fun lightColorScheme(context: Context): ColorScheme {
    return lightColorScheme(
        primary = ColorPalette.primary.resolveColor(context),
        onPrimary = ColorPalette.onPrimary.resolveColor(context),
        onPrimaryContainer = ColorPalette.onPrimaryContainer.resolveColor(context),
        secondary = ColorPalette.secondary.resolveColor(context),
        onSecondary = ColorPalette.onSecondary.resolveColor(context),
        secondaryContainer = ColorPalette.secondaryContainer.resolveColor(context),
        onSecondaryContainer = ColorPalette.onSecondaryContainer.resolveColor(context),
        tertiary = ColorPalette.tertiary.resolveColor(context),
        onTertiary = ColorPalette.onTertiary.resolveColor(context),
        background = ColorPalette.background.resolveColor(context),
        onBackground = ColorPalette.onBackground.resolveColor(context),
        surface = ColorPalette.surface.resolveColor(context),
        onSurface = ColorPalette.onSurface.resolveColor(context),
        surfaceVariant = ColorPalette.surfaceVariant.resolveColor(context),
        onSurfaceVariant = ColorPalette.onSurfaceVariant.resolveColor(context),
        surfaceTint = ColorPalette.surfaceTint.resolveColor(context),
        inverseSurface = ColorPalette.inverseSurface.resolveColor(context),
        inverseOnSurface = ColorPalette.inverseOnSurface.resolveColor(context),
        error = ColorPalette.error.resolveColor(context),
        outline = ColorPalette.outline.resolveColor(context),
        outlineVariant = ColorPalette.outlineVariant.resolveColor(context),
    )
}

/**
 * Reads exactly the same ColorPalette entries as lightColorScheme, so any light or dark difference
 * in these roles has to come from what resolveColor returns for the Context. Roles not passed here
 * take Material 3's dark defaults.
 */
fun darkColorScheme(context: Context): ColorScheme {
    return darkColorScheme(
        primary = ColorPalette.primary.resolveColor(context),
        onPrimary = ColorPalette.onPrimary.resolveColor(context),
        onPrimaryContainer = ColorPalette.onPrimaryContainer.resolveColor(context),
        secondary = ColorPalette.secondary.resolveColor(context),
        onSecondary = ColorPalette.onSecondary.resolveColor(context),
        secondaryContainer = ColorPalette.secondaryContainer.resolveColor(context),
        onSecondaryContainer = ColorPalette.onSecondaryContainer.resolveColor(context),
        tertiary = ColorPalette.tertiary.resolveColor(context),
        onTertiary = ColorPalette.onTertiary.resolveColor(context),
        background = ColorPalette.background.resolveColor(context),
        onBackground = ColorPalette.onBackground.resolveColor(context),
        surface = ColorPalette.surface.resolveColor(context),
        onSurface = ColorPalette.onSurface.resolveColor(context),
        surfaceVariant = ColorPalette.surfaceVariant.resolveColor(context),
        onSurfaceVariant = ColorPalette.onSurfaceVariant.resolveColor(context),
        surfaceTint = ColorPalette.surfaceTint.resolveColor(context),
        inverseSurface = ColorPalette.inverseSurface.resolveColor(context),
        inverseOnSurface = ColorPalette.inverseOnSurface.resolveColor(context),
        error = ColorPalette.error.resolveColor(context),
        outline = ColorPalette.outline.resolveColor(context),
        outlineVariant = ColorPalette.outlineVariant.resolveColor(context),
    )
}
