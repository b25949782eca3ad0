package com.pritario.genieapp.chat

import android.net.Uri
import android.util.Base64
import java.io.IOException
import kotlinx.coroutines.CancellationException

object AppUtils {
    /** Undoes [UriEncoder.encode]. */
    fun decodeUri(encoded: String): Uri = Uri.parse(decodeText(encoded))

    /** Undoes the route encoding of a text (see [UriEncoder]). */
    fun decodeText(encoded: String): String = String(Base64.decode(encoded, Base64.URL_SAFE))

    /** Cancellations, timeouts and network failures are expected and not reported as crashes. */
    fun isExpectedError(error: Throwable): Boolean = error is CancellationException || error is IOException
}
