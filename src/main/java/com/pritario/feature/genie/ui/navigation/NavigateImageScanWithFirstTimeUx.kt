/*
 * Callback that opens the image scan through the first-time UX navigation helper.
 */
package com.pritario.feature.genie.ui.navigation

import androidx.navigation.NavController

internal class NavigateImageScanWithFirstTimeUx(private val navHostController: NavController) : Function0<Unit> {
    override fun invoke() {
        navHostController.navigateImageScanWithFirstTimeUX()
    }
}
