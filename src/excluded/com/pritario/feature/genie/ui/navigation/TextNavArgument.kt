/*
 * Invoking this sets the given argument builder's type to NavType.k and returns Unit.INSTANCE,
 * leaving every other builder setting unchanged.
 */
package com.pritario.feature.genie.ui.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import com.pritario.genieapp.chat.Function1
import com.pritario.genieapp.chat.Unit

internal object TextNavArgument : Function1<NavArgumentBuilder, Unit> {
    override fun invoke(navArgument: NavArgumentBuilder): Unit {
        navArgument.type = NavType.k
        return Unit.INSTANCE
    }
}
