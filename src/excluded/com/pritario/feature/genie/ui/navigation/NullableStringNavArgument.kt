/*
 * Argument builder for an optional String argument: null is allowed and is the default, so callers
 * may omit it from the route.
 */
package com.pritario.feature.genie.ui.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

internal object NullableStringNavArgument : Function1<NavArgumentBuilder, Unit> {
    override fun invoke(navArgumentBuilder: NavArgumentBuilder) {
        navArgumentBuilder.type = NavType.StringType
        navArgumentBuilder.isNullable = true
        navArgumentBuilder.defaultValue = null
    }
}
