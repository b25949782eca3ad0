package com.pritario.genie.component

import android.content.Context
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.pritario.genieapp.chat.AnimationType
import java.util.concurrent.ConcurrentHashMap

/** The animations' images, decoded once by [initAnimations]. */
private val animationImages = ConcurrentHashMap<AnimationType, ImageBitmap>()

/** Decodes every animation's image at app start, so that no animation decodes on its first frame. */
fun initAnimations(context: Context) {
    AnimationType.entries.forEach {
        animationImages.getOrPut(it) { ImageBitmap.imageResource(context.resources, it.imageId) }
    }
}

/**
 * The genie: [animationType]'s image pulsing once per [loopTime] ms, in a [width] x [height] frame
 * filled with [background]. EXPAND grows it by half and moves it [positionBias] sideways; SHRINK
 * (or null) brings it back.
 */
@Composable
fun GenieScanAnimation(
    modifier: Modifier = Modifier,
    expansionAnimation: GenieScanAnimationExpansionAnimation? = null,
    loopTime: Int = 1000,
    width: Dp = 200.dp,
    height: Dp = 200.dp,
    positionBias: Dp = 0.dp,
    background: Color = Color.Transparent,
    animationType: AnimationType = AnimationType.Scan,
) {
    val expansion by animateFloatAsState(
        targetValue = if (expansionAnimation == GenieScanAnimationExpansionAnimation.EXPAND) 1f else 0f,
        label = "genie expansion",
    )
    Box(modifier.size(width, height).background(background), contentAlignment = Alignment.Center) {
        PulsingImage(
            animationType,
            loopTime,
            Modifier.fillMaxSize().offset(x = positionBias * expansion).scale(1f + expansion / 2),
        )
    }
}

/** The new-scan ("+") button's animation; the caller gives its size. */
@Composable
fun GenieAddNewAnimation(modifier: Modifier = Modifier) = PulsingImage(AnimationType.AddNew, 1000, modifier)

/** [type]'s image, scaled from 90% to 100% and back, each way taking [loopTime] ms. */
@Composable
private fun PulsingImage(type: AnimationType, loopTime: Int, modifier: Modifier) {
    val scale by rememberInfiniteTransition(label = type.name).animateFloat(
        initialValue = 0.9f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(loopTime), RepeatMode.Reverse),
        label = "pulse",
    )
    Image(
        bitmap = animationImages[type] ?: ImageBitmap.imageResource(type.imageId),
        contentDescription = null,
        modifier = modifier.scale(scale),
    )
}
