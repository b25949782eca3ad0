package com.pritario.genieapp.chat

import android.net.Uri
import android.util.Base64

/** A content URI or a text as it travels in a route's query value: URL-safe base64 of its UTF-8 bytes. */
object UriEncoder {
    fun encode(uri: Uri): String = encode(uri.toString())

    fun encode(text: String): String =
        Base64.encodeToString(text.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
}

/** An image picked for a scan, as the image scan route takes it. */
typealias StreamedImage = String
