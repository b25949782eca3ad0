/*
 * Wraps Material 3's ModalBottomSheet so callers give only a dismiss callback and content. The
 * content is stacked top-down in a horizontally centred column with 40dp side padding, and a
 * spacer sized to the navigation bar inset follows it so the last item clears the system bar.
 */
package com.pritario.genie.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** BottomSheet composable function
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GenieModalBottomSheet(
    onDismissRequest: () -> Unit,
    content: @Composable () -> Unit,
) {
    // The dismiss callback is passed through unchanged, so the caller must hide the sheet when it
    // fires.
    ModalBottomSheet(
        onDismissRequest = onDismissRequest
    ) {
        Column(
            modifier = Modifier.padding(start = 40.dp, end = 40.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            content()
        }
        // add a spacer that always shows on the bottom
        Spacer(modifier = Modifier.windowInsetsBottomHeight(WindowInsets.navigationBars))
    }
}
