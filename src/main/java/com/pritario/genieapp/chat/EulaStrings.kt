/*
 * Names the EULA screen's title and accept-button string resource ids.
 */
package com.pritario.genieapp.chat

import com.pritario.genieapp.R

/** The EULA screen's strings. */
object EulaStrings {
    val EULA_SCREEN_TITLE = R.string.eula_screen_title
    val EULA_SCREEN_ACCEPT_BUTTON = R.string.eula_screen_accept_button
}
