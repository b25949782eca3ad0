/*
 * Shows the detail screen for a link-type chat response taken from the view model: a summary card
 * built from each link message's header and body, then an assessment card with diagnosis images
 * and indicator rows. Nothing is drawn until the flow emits a non-null value, and the scrolling
 * content is skipped when the link has no messages. Each text passes the same filter before
 * display, so empty strings or ones containing unresolved session parameters are dropped rather
 * than shown. indicatorItemsFor is the single source of indicator rows: hasIndicators calls it to
 * decide whether the section title appears, and IndicatorCards calls it again to draw the rows.
 */
package com.pritario.feature.genie.ui.linkmessage

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.exclude
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ScaffoldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pritario.feature.genie.data.chat.ChatMessage
import com.pritario.feature.genie.ui.chat.getImageResource
import com.pritario.genie.component.BodyText
import com.pritario.genie.component.SmallBodyText
import com.pritario.genie.component.SmallTitleText
import com.pritario.genieapp.chat.Colors
import com.pritario.genieapp.chat.IndicatorItem
import com.pritario.genieapp.chat.StringIds

/**
 * edgePadding is the horizontal inset shared by every card and title, so changing it moves all of
 * them together.
 */
private val edgePadding = 25.dp
private val innerPadding = 15.dp
/**
 * cardPadding serves both as the gap above each section title and as the gap below each diagnosis
 * image.
 */
private val cardPadding = 25.dp
private val cardShape = RoundedCornerShape(8.dp)

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun LinkMessageScreen(viewModel: LinkMessageViewModel, modifier: Modifier = Modifier) {

    // The initial value is null, so the first composition always has no message and leaves through
    // the early return below until the flow emits.
    val message = viewModel.messageFlow.collectAsState(null).value
    // pinnedScrollBehavior keeps the top bar fixed, and its nested scroll connection is attached
    // to the Scaffold so the bar can react to the content's scrolling.
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior(rememberTopAppBarState())

    // While the message is null the function returns and the screen stays blank.
    val link = message ?: return

    // The content insets exclude the navigation bars and the IME, so paddingValues adds no bottom
    // space for them.
    Scaffold(
        modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            TopAppBar(
                title = {
                    SmallTitleText(
                        link.linkText ?: "",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                },
            )
        },
        contentWindowInsets =
            ScaffoldDefaults.contentWindowInsets
                .exclude(WindowInsets.navigationBars)
                .exclude(WindowInsets.ime),
    ) { paddingValues ->
        if (link.linkMessages.isEmpty()) return@Scaffold
        // Both sections sit in one column with a single vertical scroll state, so they scroll
        // together.
        Column(
            modifier =
                modifier
                    .padding(paddingValues)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // CardTitle uppercases this string, so the resource text's own case does not matter.
            CardTitle(LocalContext.current.getString(StringIds.scamSummaryTitle))
            // The surface-coloured rounded card is drawn even when every ScamSummaryCard inside it
            // returns early, leaving an empty padded card.
            Column(
                modifier =
                    modifier
                        .padding(horizontal = edgePadding, vertical = innerPadding)
                        .fillMaxWidth()
                        .background(color = MaterialTheme.colorScheme.surface, shape = cardShape),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // One summary entry per link message, in list order.
                for (linkMessage in link.linkMessages) {
                    ScamSummaryCard(linkMessage)
                }
            }
            CardTitle(LocalContext.current.getString(StringIds.linkAssessmentTitle))
            LinkAssessmentCard(link)
        }
    }
}

@Composable
private fun ScamSummaryCard(linkMessage: ChatMessage.GenieResponse.LinkMessage, modifier: Modifier = Modifier) {
    // A null header or body skips the entry entirely; there is no partial display.
    val header = linkMessage.header ?: return
    val body = linkMessage.body ?: return

    val entries = listOf(header, body)
    // isNotEmpty() != true is the same as isEmpty(), so this matches isValidText: if either text
    // is empty or holds an unresolved session parameter, the whole entry is skipped.
    for (entry in entries) if (entry.isNotEmpty() != true || entry.contains("\$session.params")) return

    Column(
        modifier = modifier.padding(horizontal = edgePadding, vertical = innerPadding).fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        SmallTitleText(header, modifier = Modifier.padding(vertical = 5.dp))
        BodyText(body, modifier = Modifier.padding(vertical = 5.dp))
    }
}

@Composable
private fun CardTitle(text: String) {
    // Section headings are uppercased and drawn in the card-title colour, with no bottom padding,
    // so the card below supplies the spacing.
    BodyText(
        text = text.uppercase(),
        modifier =
            Modifier
                .padding(start = edgePadding, top = cardPadding, end = edgePadding)
                .fillMaxWidth(),
        color = Colors.cardTitle,
    )
}

@Composable
private fun LinkAssessmentCard(link: ChatMessage.GenieResponse.Link, modifier: Modifier = Modifier) {
    // The card background is drawn even when neither section below qualifies.
    Column(
        modifier =
            modifier
                .padding(horizontal = edgePadding, vertical = innerPadding)
                .fillMaxWidth()
                .background(color = MaterialTheme.colorScheme.surface, shape = cardShape),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // hasDiagnosis looks only at imageText, so the title can appear while every DiagnosisCard
        // returns early because its image resource is null.
        if (hasDiagnosis(link)) {
            SmallTitleText(
                text = LocalContext.current.getString(StringIds.diagnosisTitle).uppercase(),
                modifier =
                    Modifier.padding(
                        horizontal = edgePadding,
                        vertical = innerPadding,
                    ),
            )
            // Each message gets its own DiagnosisCard, which applies its own image and text
            // checks.
            for (linkMessage in link.linkMessages) {
                DiagnosisCard(linkMessage)
            }
        }

        if (hasIndicators(link)) {
            // Unlike the diagnosis title, this heading is not uppercased.
            SmallTitleText(
                text = LocalContext.current.getString(StringIds.indicatorsTitle),
                modifier =
                    Modifier.padding(horizontal = edgePadding),
            )
            // indicatorItemsFor runs again here for each message after hasIndicators already ran
            // it, so the rows must come out the same both times.
            for (linkMessage in link.linkMessages) {
                IndicatorCards(linkMessage)
            }
        }
    }
}

@Composable
private fun DiagnosisCard(linkMessage: ChatMessage.GenieResponse.LinkMessage, modifier: Modifier = Modifier) {
    // A null imageType, or a type that getImageResource does not map, gives a null image and the
    // card is skipped.
    val image = linkMessage.imageType?.let { getImageResource(it) }
    val diagnosis = linkMessage.imageText
    // Both an image and a valid diagnosis text are needed; either one alone draws nothing.
    if (image == null || !isValidText(diagnosis)) return
    // Centre alignment overlays the diagnosis chip in the middle of the image.
    Box(
        modifier = modifier.fillMaxWidth().padding(bottom = cardPadding),
        contentAlignment = Alignment.Center,
    ) {
        Image(
            painter = painterResource(image),
            contentDescription = "",
            modifier = modifier.fillMaxWidth(),
        )
        // The `!!` cannot throw here, because isValidText already rejected null.
        SmallTitleText(
            text = diagnosis!!,
            modifier =
                Modifier
                    .background(color = Colors.chipBackground)
                    .padding(
                        horizontal = 10.dp,
                        vertical = 4.dp,
                    ),
            color = Colors.chipText,
        )
    }
}

@Composable
private fun IndicatorCards(linkMessage: ChatMessage.GenieResponse.LinkMessage, modifier: Modifier = Modifier) {
    val indicatorItems = indicatorItemsFor(linkMessage)
    // Returning before the Column means a message with no usable indicators leaves no empty
    // background box.
    if (indicatorItems.isEmpty()) return
    Column(
        modifier =
            modifier
                .padding(horizontal = edgePadding, vertical = innerPadding)
                .fillMaxWidth()
                .background(
                    color = if (isSystemInDarkTheme()) Colors.cardBackgroundDark else Colors.cardBackgroundLight,
                    shape = cardShape,
                ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A divider goes before every item except the first, so three items get two dividers.
        for ((index, item) in indicatorItems.withIndex()) {
            if (index > 0) {
                // The Box has no content; its 1 dp height and its background colour form the
                // divider line.
                Box(
                    modifier =
                        Modifier
                            .padding(horizontal = 15.dp)
                            .fillMaxWidth()
                            .background(
                                color = if (isSystemInDarkTheme()) Colors.dividerDark else Colors.dividerLight,
                            )
                            .height(1.dp),
                )
            }
            IndicatorCardItem(item)
        }
    }
}

@Composable
private fun IndicatorCardItem(item: IndicatorItem) {
    // Further padding calls chain onto this base, so every element keeps the 15 dp horizontal
    // inset plus its own vertical spacing.
    val paddingHorizontal = Modifier.padding(horizontal = 15.dp)
    SmallTitleText(
        text = item.header,
        modifier = paddingHorizontal.padding(top = innerPadding, bottom = 10.dp),
    )
    // Highlighted examples appear in a shaded rounded box with 12 sp text; the others use plain
    // small body text.
    if (item.highlighted) {
        Text(
            text = item.example,
            modifier =
                paddingHorizontal
                    .background(
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        shape = RoundedCornerShape(4.dp),
                    )
                    .padding(all = 10.dp),
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 12.sp,
            fontStyle = FontStyle.Normal,
            lineHeight = 15.sp,
        )
    } else {
        SmallBodyText(
            text = item.example,
            modifier = paddingHorizontal,
        )
    }
    BodyText(
        text = item.explanation,
        modifier = paddingHorizontal.padding(top = 10.dp, bottom = innerPadding),
    )
}

/**
 * Builds the rows for one message: indicator cards first, then an optional URL row placed at the
 * front.
 */
private fun indicatorItemsFor(linkMessage: ChatMessage.GenieResponse.LinkMessage): List<IndicatorItem> {
    val items =
        buildList {
            for (indicatorCard in linkMessage.indicatorCards) {
                // A card missing any of its three fields is skipped, not shown partly.
                val header = indicatorCard.header ?: continue
                val example = indicatorCard.example ?: continue
                val explanation = indicatorCard.explanation ?: continue
                // Cards whose fields are empty or hold unresolved session parameters are also
                // dropped, in the same way as null fields.
                if (!isValidText(header) || !isValidText(example) || !isValidText(explanation)) continue
                add(
                    IndicatorItem(
                        header = header,
                        example = example,
                        explanation = explanation,
                    ),
                )
            }
        }
    // Without an indicator, the result is just the card rows, which may be empty.
    val indicator = linkMessage.indicator ?: return items
    // All three URL fields must be valid; if any one fails, the URL row is left out and the card
    // rows are still returned.
    if (!isValidText(indicator.urlType) || !isValidText(indicator.scanURL) || !isValidText(indicator.urlDesc)) {
        return items
    }
    val urlIndicatorItem =
        IndicatorItem(
            header = indicator.urlType!!,
            example = indicator.scanURL!!,
            explanation = indicator.urlDesc!!,
            highlighted = false,
        )
    // The URL row always comes first: two valid cards plus a valid indicator give three rows, with
    // the URL row at index 0.
    return listOf(urlIndicatorItem) + items
}

/**
 * Returns true at the first message with a valid imageText; imageType is not checked.
 */
private fun hasDiagnosis(link: ChatMessage.GenieResponse.Link): Boolean {
    for (linkMessage in link.linkMessages) {
        if (isValidText(linkMessage.imageText)) {
            return true
        }
    }
    return false
}

/**
 * Returns true at the first message that yields at least one indicator row, stopping the scan
 * there.
 */
private fun hasIndicators(link: ChatMessage.GenieResponse.Link): Boolean {
    for (linkMessage in link.linkMessages) {
        if (indicatorItemsFor(linkMessage).isNotEmpty()) {
            return true
        }
    }
    return false
}

// Text is shown only when present and free of unresolved session parameters.
private fun isValidText(text: String?): Boolean =
    text != null && text.isNotEmpty() && !text.contains("\$session.params")
