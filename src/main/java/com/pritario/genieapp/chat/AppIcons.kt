package com.pritario.genieapp.chat

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.ui.graphics.vector.ImageVector

object AppIcons {
    val dropDownArrow: ImageVector = Icons.Filled.ArrowDropDown
}
