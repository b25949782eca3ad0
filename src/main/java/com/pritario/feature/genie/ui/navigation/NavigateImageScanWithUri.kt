/*
 * Callback that opens the image scan for a given URI string, with both extra flags false.
 */
package com.pritario.feature.genie.ui.navigation

import androidx.navigation.NavController

internal class NavigateImageScanWithUri(private val navHostController: NavController) : Function1<String, Unit> {
    override fun invoke(imageUri: String) {
        navHostController.navigateImageScan(imageUri, false, false)
    }
}
