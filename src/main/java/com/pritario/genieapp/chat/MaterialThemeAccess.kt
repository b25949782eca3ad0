package com.pritario.genieapp.chat

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import com.pritario.genieapp.R

/** Icons of the bottom bar and the new-scan screen. */
object MaterialThemeAccess {
    @Composable fun home(): Painter = painterResource(R.drawable.ic_home)
    @Composable fun home_selected(): Painter = painterResource(R.drawable.ic_home_selected)
    @Composable fun settings(): Painter = painterResource(R.drawable.ic_settings)
    @Composable fun settings_selected(): Painter = painterResource(R.drawable.ic_settings_selected)

    val imageScanIcon: Painter @Composable get() = painterResource(R.drawable.ic_image_scan)
    val textScanIcon: Painter @Composable get() = painterResource(R.drawable.ic_text_scan)
}
