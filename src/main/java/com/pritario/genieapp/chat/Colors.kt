package com.pritario.genieapp.chat

import androidx.compose.ui.graphics.Color

/** Fixed colours of the link-details cards; the screen picks the Dark or Light one itself. */
object Colors {
    val cardTitle = Color(0xFF5A5D72)
    val chipBackground = Color(0xFFFFDAD6)
    val chipText = Color(0xFF410002)
    val cardBackgroundLight = Color(0xFFFFFFFF)
    val cardBackgroundDark = Color(0xFF2A2A31)
    val dividerLight = Color(0xFFE3E1EC)
    val dividerDark = Color(0xFF46464F)
}

/** The verdict caption drawn over the verdict icon of a chat card. */
val ImageTextColor = Color(0xFFFFFFFF)
val ImageTextBackground = Color(0xB31B1B21)

/** Background of a recent scan's preview while its thumbnail loads. */
val PreviewBackground = Color(0xFFE3E1EC)
