/*
 * Loads the thumbs-up and thumbs-down vectors. Each getter must be read during composition.
 */
package com.pritario.genieapp.chat

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import com.pritario.genieapp.R

object RatingIcons {
    val thumbsUp: ImageVector @Composable get() = ImageVector.vectorResource(R.drawable.ic_thumbs_up)
    val thumbsDown: ImageVector @Composable get() = ImageVector.vectorResource(R.drawable.ic_thumbs_down)
}
