package com.pritario.feature.genie.ui.chat

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.foundation.background
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.compose.AsyncImage
import com.pritario.genieapp.chat.ImageRequest
import kotlin.jvm.internal.Lambda

/**
 * Shows an image message, caching the decoded bitmap in image.
 */
internal class ImageContent(
    private val message: ConversationViewModel.UiMessage,
    private val image: MutableState<Bitmap?>,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    override fun invoke(
        composer: Composer,
        p2: Int,
    ) {
        if ((p2 and 0xb) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    1186820345,
                    p2,
                    -1,
                    "com.pritario.feature.genie.ui.chat.ChatConversation.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ChatConversation.kt:289)",
                )
            }
            // Decode the image bytes only once
            if (getImageBitmap(image) == null) {
                // message must be an ImageMessage. decodeByteArray returns null for undecodable
                // bytes, leaving the state null, so decoding is retried on the next composition.
                setImageBitmap(
                    image,
                    BitmapFactory.decodeByteArray(
                        (message as ConversationViewModel.ImageMessage).imageBytes,
                        0,
                        message.imageBytes.size,
                    ),
                )
            }
            // The request loads the cached bitmap with a crossfade, using the context from
            // LocalContext.
            val request = ImageRequest.Builder(
                composer.consume(LocalContext),
            ).data(getImageBitmap(image)).crossfade(true).build()

            // Crop scales uniformly to fill the bounds and cuts off whatever overflows.
            AsyncImage(
                model = request,
                contentDescription = "",
                modifier = Modifier.background(MaterialTheme.colorScheme.surface),
                contentScale = ContentScale.Crop,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
                return
            }
            return
        }
        composer.skipToGroupEnd()
    }
}
