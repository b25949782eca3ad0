/*
 * Callback that navigates to the text scan screen through navigateTextScan with no arguments.
 */
package com.pritario.feature.genie.ui.navigation

import androidx.navigation.NavController

internal class NavigateTextScanAction(private val navHostController: NavController) : Function0<Unit> {
    override fun invoke() {
        navHostController.navigateTextScan()
    }
}
