/*
 * Callback that opens the text scan through the first-time UX navigation helper.
 */
package com.pritario.feature.genie.ui.navigation

import androidx.navigation.NavController

internal class NavigateTextScanWithFirstTimeUx(private val navHostController: NavController) : Function0<Unit> {
    override fun invoke() {
        navHostController.navigateTextScanWithFirstTimeUX()
    }
}
