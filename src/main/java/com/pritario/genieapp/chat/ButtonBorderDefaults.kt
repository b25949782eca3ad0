package com.pritario.genieapp.chat

import androidx.compose.ui.unit.dp

object ButtonBorderDefaults {
    /** Width of an outlined button's border. */
    val Width = 1.dp
}
