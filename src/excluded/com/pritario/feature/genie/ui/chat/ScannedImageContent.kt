/*
 * Shows an image message by decoding its bytes into a bitmap held in shared state. It then loads
 * that bitmap through a Coil image request with a crossfade. The state lives outside this
 * function, so later compositions reuse the decoded bitmap.
 */
package com.pritario.feature.genie.ui.chat

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import androidx.compose.foundation.d
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.c_2
import androidx.compose.ui.platform.LocalContext

import coil.compose.SingletonAsyncImageKt
import coil.request.ImageRequest
import coil.transition.CrossfadeTransition

import kotlin.jvm.internal.Lambda

internal class ScannedImageContent(
    private val message: ConversationViewModel.Message,
    private val bitmap: MutableState<Bitmap?>,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    override fun invoke(p1: Composer, p2: Int) {
        // Skips the group and keeps the earlier output when the flags match this pattern and the
        // composer allows skipping.
        if ((p2 and 0b1011) == 0b0010 && p1.skipping) {
            p1.skipToGroupEnd()
        } else {
            // The message must be an ImageMessage here. If BitmapFactory cannot decode the bytes
            // it returns null, so decoding is tried again on the next composition.
            if (bitmap.value == null) {
                // Decode the image bytes only once and keep the bitmap in the state
                val image = (message as ConversationViewModel.ImageMessage).image
                bitmap.value = BitmapFactory.decodeByteArray(image, 0, image.size)
            }
            // The context comes from the composition's LocalContext, and the crossfade lasts 100
            // milliseconds.
            val request = ImageRequest.Builder(p1.consume(LocalContext))
                .data(bitmap.value)
                .transitionFactory(CrossfadeTransition.Factory(100))
                .build()
            SingletonAsyncImageKt.a(
                request,
                "",
                d.c(
                    Modifier,
                    (p1.consume(ColorSchemeKt.a) as ColorScheme).a(),
                ),
                null,
                null,
                null,
                c_2.a_2.c,
                0.0f,
                null,
                0,
                p1,
                1572920,
                952,
            )
        }
    }

}
