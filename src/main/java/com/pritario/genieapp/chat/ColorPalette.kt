/*
 * Collects colour resource ids under their Material role names, for code that resolves them
 * through a Context or colorResource.
 */
package com.pritario.genieapp.chat

import com.pritario.genieapp.R

/** The theme's colour resources (dark values in values-night). */
object ColorPalette {
    /**
     * Each value is an Int resource id, not a Color. resolveColor or ColorUtils.colorFromResource
     * turns it into one for the current configuration.
     */
    val primary = R.color.primary
    val onPrimary = R.color.on_primary
    val onPrimaryContainer = R.color.on_primary_container
    val secondary = R.color.secondary
    val onSecondary = R.color.on_secondary
    val secondaryContainer = R.color.secondary_container
    val onSecondaryContainer = R.color.on_secondary_container
    val tertiary = R.color.tertiary
    val onTertiary = R.color.on_tertiary
    val background = R.color.background
    val onBackground = R.color.on_background
    val surface = R.color.surface
    val onSurface = R.color.on_surface
    val surfaceVariant = R.color.surface_variant
    val onSurfaceVariant = R.color.on_surface_variant
    val surfaceTint = R.color.surface_tint
    val inverseSurface = R.color.inverse_surface
    val inverseOnSurface = R.color.inverse_on_surface
    val error = R.color.error
    val outline = R.color.outline
    val outlineVariant = R.color.outline_variant
    /**
     * ColorUtils.initialsTextColor pairs this background with onPrimaryContainer.
     */
    val initialsBackground = R.color.initials_background
}
