/*
 * Configures a navigation argument by setting the builder's type to NavType.m, leaving default
 * value and nullability as the builder has them.
 */
package com.pritario.feature.genie.ui.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import com.pritario.genieapp.chat.Function1
import com.pritario.genieapp.chat.Unit

internal object UriNavArgument : Function1<NavArgumentBuilder, Unit> {
    override fun invoke(navArgument: NavArgumentBuilder): Unit {
        navArgument.type = NavType.m
        return Unit.INSTANCE
    }
}
