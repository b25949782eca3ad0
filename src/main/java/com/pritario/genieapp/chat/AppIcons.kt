/*
 * Gives the screens their icons: one fixed Material vector, plus drawable painters that must be
 * read inside composition.
 */
package com.pritario.genieapp.chat

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import com.pritario.genieapp.R

object AppIcons {
    /**
     * This is a plain vector, so unlike the painters below it can be read outside composition.
     */
    val dropDownArrow: ImageVector = Icons.Filled.ArrowDropDown

    // Icons of the bottom bar and the new-scan screen.
    @Composable fun home(): Painter = painterResource(R.drawable.ic_home)
    /**
     * Each call builds its painter through painterResource, so it only works inside a composable.
     */
    @Composable fun homeSelected(): Painter = painterResource(R.drawable.ic_home_selected)
    @Composable fun settings(): Painter = painterResource(R.drawable.ic_settings)
    @Composable fun settingsSelected(): Painter = painterResource(R.drawable.ic_settings_selected)

    val imageScanIcon: Painter @Composable get() = painterResource(R.drawable.ic_image_scan)
    val textScanIcon: Painter @Composable get() = painterResource(R.drawable.ic_text_scan)
}
