/*
 * Argument builder that only sets the argument type to Long, leaving nullability and default
 * unset.
 */
package com.pritario.feature.genie.ui.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

internal object LongNavArgument : Function1<NavArgumentBuilder, Unit> {
    override fun invoke(navArgumentBuilder: NavArgumentBuilder) {
        navArgumentBuilder.type = NavType.LongType
    }
}
