/*
 * Renders a horizontal row of recently scanned items taken from a view model's UI state, with one
 * fixed-width card per item. Each card stacks a preview box over a summary box. The preview loads
 * thumbnail bytes once per item id and shows them as centered text or a cropped image, depending
 * on the scan type. The summary shows the type and date labels. Card height follows the screen
 * height through a clamped helper, and a click is logged and then passed on with the item's id.
 */
package com.pritario.feature.genie.ui.recentscans

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.pritario.feature.genie.data.ScanFileType
import com.pritario.genie.component.BodyText
import com.pritario.genie.component.TitleText
import com.pritario.genieapp.chat.AppTheme
import com.pritario.genieapp.chat.Logger
import com.pritario.genieapp.chat.PreviewBackground
import com.pritario.genieapp.chat.RecentScansViewModel
import com.pritario.genieapp.chat.ScannedItem
import com.pritario.genieapp.chat.loadThumbnail
import com.pritario.genieapp.chat.scanDateLabel
import com.pritario.genieapp.chat.scanTypeLabel

// Rounded top corners for the preview, rounded bottom corners for the summary.
private val TopCornerShape = androidx.compose.foundation.shape.RoundedCornerShape(
    topStart = 8.dp, topEnd = 8.dp, bottomStart = 0.dp, bottomEnd = 0.dp
)
private val BottomCornerShape = androidx.compose.foundation.shape.RoundedCornerShape(
    topStart = 0.dp, topEnd = 0.dp, bottomStart = 8.dp, bottomEnd = 8.dp
)

// Fixed card width.
private val CardWidth: Dp = 180.dp

/**
 * A horizontally scrollable list that displays cards for each recently scanned item.
 */
@Composable
fun RecentScansListScreen(
    viewModel: RecentScansViewModel,
    modifier: Modifier = Modifier,
    onClickOnScannedItem: (String) -> Unit = {}
    ) {
        // Reading the collected state here makes this composable recompose whenever the view model
        // emits a new UI state, so the row always reflects the latest item list.
        val uiState = viewModel.uiState.collectAsState().value

        LazyRow(
            modifier = modifier,
        ) {
            // Keying by id keeps each card's remembered state, such as its loaded preview bytes,
            // attached to the same item when the list changes order. Ids must be unique within the
            // list, because LazyRow throws on duplicate keys.
            items(
                items = uiState.items,
                key = { it.id }
            ) { scannedItem ->
                ScannedItemCard(scannedItem, onClickOnScannedItem = onClickOnScannedItem)
            }
        }
}


/**
 * A composable for a single scanned item card, displaying a preview and summary information.
 */
@Composable
private fun ScannedItemCard(
    item: com.pritario.genieapp.chat.ScannedItem,
    modifier: Modifier = Modifier,
    onClickOnScannedItem: (String) -> Unit = {}
) {
    // The lambda is rebuilt only when the callback or the item changes, so recompositions with the
    // same inputs reuse it. A click logs the id first and then forwards it.
    val onClick = remember(onClickOnScannedItem, item) {
        {
            Logger.log("ScannedItemCard", "Item ${item.id} clicked.")
            onClickOnScannedItem(item.id)
        }
    }
    // Inner content width (card width minus 5dp margin on each side).
    val contentWidth = CardWidth - 10.dp
    // Card height — a third of the screen height, clamped to a fixed range.
    val cardHeight = recentScansCardHeight()
    // Fixed summary height.
    val summaryHeight = 90.dp

    // The whole card has a fixed size and is a single click target. Padding is applied after size,
    // so the children get 176dp of the 180dp width, and each child asks for 170dp of it.
    Column(
    modifier = modifier
    .size(width = CardWidth, height = cardHeight)
    .padding(2.dp)
    .clickable(onClick = onClick)
    ) {
        // The preview takes what is left after the summary and a 20dp allowance. For example, a
        // 250dp card gives 250 − 90 − 20 = 140dp, and the 190dp minimum gives 80dp.
        ScannedItemPreview(
            item = item,
            modifier = modifier
                .size(width = contentWidth, height = cardHeight - summaryHeight - 20.dp)
                .background(
                    color = PreviewBackground,
                    shape = TopCornerShape
                )
        )
        // The summary has a fixed 90dp height. Its rounded bottom corners pair with the preview's
        // rounded top corners so the two boxes read as one card.
        ScannedItemSummary(
            item = item,
            modifier = modifier
                .size(width = contentWidth, height = summaryHeight)
                .background(
                    color = AppTheme.colors.cardBackground,
                    shape = BottomCornerShape
                )
        )
    }
}

/**
 * A composable that displays a preview of the scanned item (e.g., an image or text snippet).
 */
@Composable
private fun ScannedItemPreview(
    item: com.pritario.genieapp.chat.ScannedItem,
    modifier: Modifier = Modifier
    ) {
        // The bytes stay null until loading finishes, so the box first draws only its background.
        var data by remember { mutableStateOf<ByteArray?>(null) }
        val context = LocalContext.current

        // Reloads the preview whenever the item ID changes.
        LaunchedEffect(item.id) {
            // The effect restarts when the item id changes, and a running load for the previous id
            // is cancelled. Assigning the result updates the state, which triggers a recomposition
            // that draws the preview.
            data = loadThumbnail(item, context)
        }

        Box(modifier = modifier) {
            // The delegated state property is copied into a local value so the null check
            // smart-casts it for the branches below.
            val bytes = data
            if (bytes != null) {
                // Only text and image scans get a preview. Any other type leaves the box empty.
                when (item.type) {
                    // Text previews decode the bytes as UTF-8 and center them with 5dp of padding.
                    ScanFileType.Text ->
                        Text(
                            text = bytes.toString(Charsets.UTF_8),
                            modifier = Modifier.align(Alignment.Center).padding(5.dp),
                            color = Color.Black,
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis
                        )
                    // Coil builds the image from the raw bytes in memory. Crop scaling fills the
                    // box, and clipping to the top-corner shape keeps the image inside the rounded
                    // background.
                    ScanFileType.Image ->
                        Image(
                            painter = rememberAsyncImagePainter(
                                ImageRequest.Builder(LocalContext.current).data(bytes).build()
                            ),
                            contentDescription = "scanned image",
                            modifier = Modifier
                                .align(Alignment.Center)
                                .fillMaxSize()
                                .clip(TopCornerShape),
                            contentScale = ContentScale.Crop,
                        )
                    else -> {}
                }
            }
        }
}

/**
 * A composable that displays summary information for the item.
 */
@Composable
private fun ScannedItemSummary(
    item: com.pritario.genieapp.chat.ScannedItem,
    modifier: Modifier = Modifier
    ) {
        val context = LocalContext.current
        val padding = 5.dp
        Column(modifier = modifier) {
            // The weight gives the title all vertical space not used by the row, which pushes the
            // labels to the bottom of the summary.
            TitleText(
                    text = "",
                    modifier = Modifier.weight(1f).padding(padding)
                )

            // The row padding and each label's own padding add up, so the labels sit 10dp in from
            // the row's edges.
            Row(modifier = Modifier.padding(padding)) {
                BodyText(
                        text = scanTypeLabel(item.type, context),
                        modifier = Modifier.padding(padding)
                    )

                // Small round separator between the two labels.
                Box(
                    modifier = Modifier
                        .size(2.dp)
                        .clip(CircleShape)
                        .background(AppTheme.colors.separator)
                        .align(Alignment.CenterVertically)
                )

                // The date label follows the small round separator on the same line as the type
                // label.
                BodyText(
                        text = scanDateLabel(item, context),
                        modifier = Modifier.padding(padding)
                    )
            }
        }
}

/**
 * Returns a height for the scanned-item card based on screen height:
 * 33% of the device screen height, clamped to [190.dp, 300.dp].
 */
@Composable
private fun recentScansCardHeight(): Dp {
    // The screen height comes from the current configuration in dp, so the height is recomputed
    // when the configuration changes, for example on rotation.
    val screenHeightDp = LocalConfiguration.current.screenHeightDp.dp
    val oneThird = screenHeightDp * 0.33f
    // 33% of the screen height is clamped to the range 190dp to 300dp. An 800dp screen gives
    // 264dp, a 1000dp screen gives 330dp and is capped at 300dp, and a 500dp screen gives 165dp
    // and is raised to 190dp.
    return when {
        oneThird >= 300.dp -> 300.dp
        oneThird < 190.dp -> 190.dp
        else -> oneThird
    }
}
