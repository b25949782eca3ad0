package com.pritario.feature.genie.ui.chat

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.pritario.genieapp.R

/** The copy menu item's icon. */
internal val CopyMenuItemIcon: @Composable () -> Unit = {
    // The content description is a fixed English literal, not a string resource.
    Image(
        painterResource(R.drawable.content_copy),
        "copy image",
    )
}
