package com.pritario.feature.genie.ui.chat

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.pritario.genieapp.R

/** The copy menu item's label. */
internal val CopyMenuItemLabel: @Composable () -> Unit = {
    // The colour comes from the colour scheme provided to this composition, so the copy
    // label follows the active theme.
    Text(
        stringResource(R.string.copy),
        color = MaterialTheme.colorScheme.onSurface,
    )
}
