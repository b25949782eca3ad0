package com.pritario.feature.genie.ui.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

import kotlin.jvm.internal.Lambda

/**
 * Lambda function to get the layout coordinates and calculate the
 * height then save down value in [imageMaxHeight].
 */
internal class ImageHeightMeasurer(
    private val density: Density,
    private val imageMaxHeight: MutableState<Dp>,
) : Lambda<Unit>(1), Function1<LayoutCoordinates, Unit> {
    override fun invoke(layoutCoordinates: LayoutCoordinates) {
        val bound = androidx.compose.ui.layout.l_2.a(layoutCoordinates)
        // Converts the pixel height to Dp with the given density. For example, 300 px at density
        // 2.0 gives 150 dp.
        val y = with(density) { (bound.bottom - bound.top).toDp() }
        // This skips a state write on layout passes where the height is unchanged.
        if (imageMaxHeight.value != y) {
            imageMaxHeight.value = y
        }
    }
}
