/*
 * Provides two full-screen Compose containers that fill with the Material theme's background
 * colour and place caller content in a BoxScope. The bottom variant also paints a wave drawable
 * over that colour, while the top variant uses the colour alone.
 */
package com.pritario.genie.component

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.pritario.genieapp.chat.DrawableIds

@Composable
fun BottomWaveBackground(
    isDarkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable BoxScope.() -> Unit
) {
    val backgroundImage = if (isDarkTheme) {
        DrawableIds.bottomWave
    } else {
        DrawableIds.bottomWave
    }

    // Modifier order matters here: the background colour is drawn first, then the drawable is
    // painted over it with FillBounds, which stretches it to the whole box without keeping its
    // aspect ratio, and the content is drawn above both.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .paint(
                painterResource(backgroundImage),
                contentScale = ContentScale.FillBounds
            ),
        content = content
    )
}

/*
Plain themed background without a wave image
 */
@Composable
fun TopWaveBackground(
    isDarkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable BoxScope.() -> Unit
) {
    // Only the theme background colour is applied here, with no image painted.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        content = content
    )
}
