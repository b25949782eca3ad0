package com.pritario.feature.genie.ui.chat

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.foundation.background
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.compose.AsyncImage
import coil.request.ImageRequest

/**
 * Shows an image message, caching the decoded bitmap in image.
 */
@Composable
internal fun ImageContent(
    message: ConversationViewModel.Message,
    image: MutableState<Bitmap?>,
) {
    // Decode the image bytes only once
    if (image.value == null) {
        // message must be a ScannedImage. decodeByteArray returns null for undecodable
        // bytes, leaving the state null, so decoding is retried on the next composition.
        image.value =
            BitmapFactory.decodeByteArray(
                (message as ConversationViewModel.ScannedImage).image,
                0,
                message.image.size,
            )
    }
    // The request loads the cached bitmap with a crossfade, using the context from
    // LocalContext.
    val request = ImageRequest.Builder(
        LocalContext.current,
    ).data(image.value).crossfade(true).build()

    // Crop scales uniformly to fill the bounds and cuts off whatever overflows.
    AsyncImage(
        model = request,
        contentDescription = "",
        modifier = Modifier.background(MaterialTheme.colorScheme.surface),
        contentScale = ContentScale.Crop,
    )
}
