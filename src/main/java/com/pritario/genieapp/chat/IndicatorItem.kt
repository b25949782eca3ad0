package com.pritario.genieapp.chat

/** One indicator on the link details screen; a highlighted example is drawn in a box. */
data class IndicatorItem(
    val header: String,
    val example: String,
    val explanation: String,
    val highlighted: Boolean = true,
)
