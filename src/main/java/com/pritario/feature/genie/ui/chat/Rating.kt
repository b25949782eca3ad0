/*
 * An enum of two ratings whose value string matches each constant's name.
 */
package com.pritario.feature.genie.ui.chat

@Suppress("EnumNaming")
enum class Rating(val value: String) {
    GOOD("GOOD"),
    BAD("BAD")
}
