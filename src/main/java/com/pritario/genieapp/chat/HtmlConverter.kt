/*
 * Strips HTML markup to plain text using HtmlCompat's legacy mode.
 */
package com.pritario.genieapp.chat

import androidx.core.text.HtmlCompat

object HtmlConverter {
    fun toPlainText(html: String): String = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
}
