/*
 * Maps the feature screens' colour roles onto the current MaterialTheme colour scheme, so each
 * role follows the light and dark palettes.
 */
package com.pritario.genieapp.chat

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** The feature screens' colour roles, taken from the current MaterialTheme (GenieTheme's palette). */
object AppTheme {
    val colors = AppColors
}

/**
 * Every getter reads MaterialTheme.colorScheme, so it is valid only during composition.
 */
object AppColors {
    val background: Color @Composable get() = MaterialTheme.colorScheme.background
    val cardBackground: Color @Composable get() = MaterialTheme.colorScheme.surface
    val primaryBackground: Color @Composable get() = MaterialTheme.colorScheme.surfaceVariant
    val primaryIcon: Color @Composable get() = MaterialTheme.colorScheme.onSurfaceVariant
    val primaryText: Color @Composable get() = MaterialTheme.colorScheme.onSurface
    /**
     * Separators use the same outline colour as ChatColorScheme's text field border.
     */
    val separator: Color @Composable get() = MaterialTheme.colorScheme.outline
}
