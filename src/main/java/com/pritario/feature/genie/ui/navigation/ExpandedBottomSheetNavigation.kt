/*
 * Navigates to the content-upload route with the Boolean embedded as the expandedBottomSheet query
 * argument, using navigateToUploadOptions as the options builder; true gives
 * "content_upload?expandedBottomSheet=true".
 */
package com.pritario.feature.genie.ui.navigation

import androidx.navigation.NavController

internal class ExpandedBottomSheetNavigation(
    private val navHostController: NavController
) : (Boolean) -> Unit {

    override fun invoke(expandedBottomSheet: Boolean) {
        navHostController.navigate(
            route = "content_upload?expandedBottomSheet=$expandedBottomSheet",
            builder = navigateToUploadOptions
        )
    }
}
