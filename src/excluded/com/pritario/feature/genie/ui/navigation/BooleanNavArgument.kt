/*
 * Configures a navigation argument by setting its type to NavType.k, and can be passed anywhere a
 * NavArgumentBuilder lambda is expected.
 */
package com.pritario.feature.genie.ui.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

internal object BooleanNavArgument : (NavArgumentBuilder) -> Unit {
    override fun invoke(navArgument: NavArgumentBuilder) {
        navArgument.type = NavType.k
    }
}
