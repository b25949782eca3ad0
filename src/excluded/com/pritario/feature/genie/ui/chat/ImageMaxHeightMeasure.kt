/*
 * Layout callback that measures a container's height in root coordinates, converts it from pixels
 * to dp with the given density, and keeps the shared imageMaxHeight state equal to it. Because
 * boundsInRoot is clipped by ancestors, the value is the container's visible height.
 */
package com.pritario.feature.genie.ui.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import kotlin.jvm.internal.Lambda

internal class ImageMaxHeightMeasure(
    private val density: Density,
    private val imageMaxHeight: MutableState<Dp>,
) : Lambda<Unit>(1), Function1<LayoutCoordinates, Unit> {

    override fun invoke(layoutCoordinates: LayoutCoordinates) {
        // Update imageMaxHeight whenever the measured container height differs from it
        val containerHeight =
            with(density) { layoutCoordinates.boundsInRoot().height.toDp() }
        // A measured 300.dp against a stored 300.dp leaves the state untouched, so unchanged
        // layouts cause no write.
        if (getImageMaxHeight(imageMaxHeight) != containerHeight) {
            setImageMaxHeight(imageMaxHeight, containerHeight)
        }
    }
}
