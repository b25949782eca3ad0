/*
 * Two kinds of dialog content: one built wholly from string resource ids, and one with a literal
 * title and text but resource-id buttons.
 */
package com.pritario.feature.genie.ui.components

import androidx.annotation.StringRes

sealed class ErrorDialogModel {
    data class ResourceErrorDialog(
        @StringRes val title : Int,
        @StringRes val text: Int,
        @StringRes val buttonLabel: Int
    ): ErrorDialogModel()

    /**
     * A null secondaryButtonLabel means no second button.
     */
    data class StringDialogModel(
        val title : String,
        val text: String,
        @StringRes val primaryButtonLabel: Int,
        @StringRes val secondaryButtonLabel: Int?
    ): ErrorDialogModel()
}
