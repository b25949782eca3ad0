/*
 * Close callback that pops the back stack and ignores its Boolean argument.
 */
package com.pritario.feature.genie.ui.navigation

import androidx.navigation.NavController

internal class ReturnToPreviousScreen(private val navHostController: NavController) : Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {
        navHostController.popBackStack()
    }
}
