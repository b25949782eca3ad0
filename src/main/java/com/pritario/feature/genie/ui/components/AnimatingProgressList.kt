package com.pritario.feature.genie.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.pritario.genieapp.chat.ColorIds
import com.pritario.genieapp.chat.DrawableIds
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * A composable that displays a list of progress messages and animates them as they would appear when actual work is being done.
 *
 * @param items A list of strings representing the progress messages.
 * @param millisPerItem The duration in milliseconds that each item should be displayed before animating to the next.
 * @param isComplete A boolean flag indicating whether the progress process is complete.
 *
 * The composable animates the display of progress items by gradually revealing them
 * based on the specified `millisPerItem` value. If `isComplete` is set to `true`,
 * the animation will be canceled and the latest item will be displayed immediately.
 *
 * State variables such as `activeItemIndex` and `animateTargetIndex` are used to keep track of the current and target progress.
 * Items up to the currently active index fade linearly with their distance from it; items after it are drawn faint.
 *
 * If `isComplete` is `false`, the progress animation will start and advance until the last item is reached. If `isComplete` becomes `true`,
 * the animation will stop, and we'll show the final message.
 *
 * The composable uses a `LazyColumn` to display the items,
 * and a `rememberCoroutineScope` to handle the coroutine-based animation logic.
 */
@Composable
fun AnimatingProgressList(
    items: List<String>,
    millisPerItem: Int = 3000,
    isComplete: Boolean = false,
) {
    val listState = rememberLazyListState()
    // Remembered without keys, so both indices survive a change of items.
    var animateTargetIndex by remember { mutableStateOf(0) }
    var activeItemIndex by remember { mutableStateOf(0) }
    val scope = rememberCoroutineScope()

    LazyColumn(
        state = listState,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        itemsIndexed(items) { index, item ->
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                val textStyle =
                    when {
                        index < activeItemIndex -> MaterialTheme.typography.bodyMedium
                        index > activeItemIndex -> MaterialTheme.typography.bodySmall
                        else -> MaterialTheme.typography.bodyLarge
                    }

                val baseColor = MaterialTheme.colorScheme.onSurface
                val activeColor =
                    Color(baseColor.red, baseColor.green, baseColor.blue, 1f - abs(activeItemIndex - index) * (0.15f))
                val inactiveColor = Color(baseColor.red, baseColor.green, baseColor.blue, 0.15f)
                // Rows not yet reached use a flat 0.15 alpha instead of the distance fade.
                val textColor = if (index <= activeItemIndex) activeColor else inactiveColor

                Text(
                    modifier =
                        Modifier.padding(
                            vertical = 2.dp,
                            horizontal = 0.dp,
                        ),
                    text = item,
                    style = textStyle,
                    color = textColor,
                )

                // Once complete, every row shows the done mark, including the last.
                if (isComplete || index < activeItemIndex) {
                    Image(
                        painter = painterResource(DrawableIds.progressDone),
                        contentDescription = null,
                        modifier =
                            Modifier
                                .size(20.dp)
                                .graphicsLayer {
                                    // The scale enlarges the drawn icon without changing the 20 dp
                                    // it takes in layout.
                                    scaleX = 1.4f
                                    scaleY = 1.4f
                                }.padding(
                                    top = 0.dp,
                                    start = 10.dp,
                                    bottom = 0.dp,
                                    end = 0.dp,
                                ),
                        colorFilter = ColorFilter.tint(activeColor),
                    )
                } else if (index == activeItemIndex) {
                    CircularProgressIndicator(
                        modifier =
                            Modifier
                                .size(30.dp)
                                .padding(top = 6.dp, start = 10.dp, bottom = 0.dp, end = 0.dp),
                        color = colorResource(ColorIds.progressIndicator),
                        strokeWidth = 3.dp,
                    )
                }
            }
        }
    }

    var animationJob by remember { mutableStateOf<Job?>(null) }
    // Keyed only on isComplete, so new items or a new millisPerItem do not restart the animation.
    LaunchedEffect(isComplete) {
        if (!isComplete) {
            animateTargetIndex = items.size - 1
            // A run after a completed one starts again from the first item.
            activeItemIndex = 0
            animationJob =
                scope.launch {
                    // Runs items.size - 1 steps, moving the active index from the first item to
                    // the last; with 4 items at 3000 ms, the last one becomes active after 9
                    // seconds.
                    var count = items.size
                    // With one item or none the loop never runs, so a single item keeps its
                    // spinner until isComplete turns true.
                    while (count > 1) {
                        // delay also ends a cancelled job at its next suspension.
                        if (animationJob?.isCancelled == true) {
                            break
                        }
                        delay(millisPerItem.toLong())
                        activeItemIndex++
                        listState.animateScrollToItem(activeItemIndex)
                        count--
                    }
                }
        } else {
            animationJob?.cancel()
            // Jumps straight to the last item without scrolling; with an empty list this sets -1.
            activeItemIndex = items.size - 1
        }
    }
}
