/*
 * Configures a navigation argument as type NavType.k with a default value of false, so the route
 * can be navigated to without supplying it.
 */
package com.pritario.feature.genie.ui.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import com.pritario.genieapp.chat.Function1
import com.pritario.genieapp.chat.Unit

internal object TextNavArgumentWithDefault : Function1<NavArgumentBuilder, Unit> {
    override fun invoke(navArgument: NavArgumentBuilder): Unit {
        navArgument.type = NavType.k
        navArgument.defaultValue = false
        return Unit.INSTANCE
    }
}
