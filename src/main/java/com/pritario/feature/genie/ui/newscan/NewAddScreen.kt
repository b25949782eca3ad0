/*
 * Builds the screen that starts a new scan, with one button that picks an image through the system
 * content picker and one that goes to text scanning. The first-time flag read from the feature
 * decides what a tap does: when it is false the action runs at once, and when it is true a bottom
 * sheet opens that offers the action or an example. Three boolean states choose which sheets are
 * shown. Each sheet callback runs its action and then clears its own flag, which closes the sheet.
 * AddButton and ModalSheetButton are the shared building blocks for the two buttons and the sheet
 * rows.
 */
package com.pritario.feature.genie.ui.newscan

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pritario.feature.genie.GenieFeature
import com.pritario.genie.component.BodyText
import com.pritario.genie.component.GenieModalBottomSheet
import com.pritario.genie.component.GenieScanAnimation
import com.pritario.genie.component.GenieTextButton
import com.pritario.genie.component.HeadlineText
import com.pritario.genie.theme.GenieTheme
import com.pritario.genieapp.chat.Analytics
import com.pritario.genieapp.chat.AnimationType
import com.pritario.genieapp.chat.AppIcons
import com.pritario.genieapp.chat.StreamedImage
import com.pritario.genieapp.chat.StringIds
import com.pritario.genieapp.chat.UriEncoder

/**
 * When first-time mode is on and launchWithExpandedExamplesBottomSheet is true, the examples sheet
 * opens by itself as soon as the screen is shown; otherwise that flag has no effect.
 */
@Composable
public fun NewAddScreen(
    feature: GenieFeature,
    launchWithExpandedExamplesBottomSheet: Boolean,
    onScanTextClick: () -> Unit,
    onScanImageClick: (StreamedImage) -> Unit,
    onScanExampleTextClick: () -> Unit,
    onScanExampleImageClick: () -> Unit
) {
    // Until the LiveData delivers a value, false is used, so in that window taps act directly and
    // no sheets or examples button appear.
    val isFirstTimeUX by feature.isFirstTimeUX.observeAsState(false)
    // These flags use remember, so they survive recomposition but go back to false if the
    // composition is recreated.
    var showExamplesBottomSheet by remember { mutableStateOf(false) }
    var showFirstTimeImageScanBottomSheet by remember { mutableStateOf(false) }
    var showFirstTimeTextScanBottomSheet by remember { mutableStateOf(false) }

    // The picker returns a null Uri when the user cancels, and then nothing happens. Otherwise the
    // Uri goes through UriEncoder.encode, and the resulting StreamedImage is passed to
    // onScanImageClick. This launcher is shared by the image button and the first-time image
    // sheet.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) {
        it?.let { onScanImageClick(UriEncoder.encode(it)) }
    }

    GenieTheme {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(Modifier.height(50.dp).weight(0.1f))

            Column(
                modifier = Modifier.fillMaxWidth()
                    .padding(horizontal = 50.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The 200dp square plus 30dp padding on each side takes up 260dp, inside a column
                // already inset 50dp on both sides.
                GenieScanAnimation(
                    modifier = Modifier.padding(30.dp),
                    width = 200.dp,
                    height = 200.dp,
                    animationType = AnimationType.newScan
                )

                HeadlineText(
                    text = stringResource(StringIds.addScreenTitle),
                    textAlign = TextAlign.Center
                )

                BodyText(
                    text = stringResource(StringIds.addScreenSubtitle),
                    textAlign = TextAlign.Center
                )
            }

            // IntrinsicSize.Max makes the row as tall as its tallest child, so the fillMaxHeight
            // column inside each AddButton stretches both buttons to the same height even when one
            // subtitle wraps onto more lines.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 30.dp)
                    .height(IntrinsicSize.Max),
                horizontalArrangement = Arrangement.SpaceEvenly,
            ) {
                // Both columns have weight 1f, so each button gets half of the row width.
                Column(modifier = Modifier.weight(1f)) {
                    // The analytics call comes before the branch, so every tap is counted whether
                    // or not first-time mode diverts it to a sheet.
                    AddButton(
                        onClick = {
                            Analytics.onImageScanClick()
                            if (!isFirstTimeUX) {
                                launcher.launch("image/*")
                            } else {
                                showFirstTimeImageScanBottomSheet = true
                            }
                        },
                        icon = AppIcons.imageScanIcon,
                        title = stringResource(StringIds.scanImageTitle),
                        subtitle = stringResource(StringIds.scanImageSubtitle)
                    )
                }

                Column(modifier = Modifier.weight(1f)) {
                    AddButton(
                        onClick = {
                            Analytics.onTextScanClick()
                            if (!isFirstTimeUX) {
                                onScanTextClick()
                            } else {
                                showFirstTimeTextScanBottomSheet = true
                            }
                        },
                        icon = AppIcons.textScanIcon,
                        title = stringResource(StringIds.scanTextTitle),
                        subtitle = stringResource(StringIds.scanTextSubtitle)
                    )
                }
            }

            Spacer(Modifier.weight(0.1f).fillMaxHeight())

            // The examples entry point exists only in first-time mode.
            if (isFirstTimeUX) {
                GenieTextButton(
                    text = stringResource(StringIds.seeExamples),
                    modifier = Modifier.padding(bottom = 40.dp),
                    style = MaterialTheme.typography.labelLarge,
                    onClick = { showExamplesBottomSheet = true }
                )
                // Keyed on Unit, this runs once each time the first-time branch enters
                // composition. Dismissing the sheet does not reopen it, but if isFirstTimeUX goes
                // false and then true again, the effect runs again.
                LaunchedEffect(Unit) {
                    if (launchWithExpandedExamplesBottomSheet) {
                        showExamplesBottomSheet = true
                    }
                }
            }
        }

        // The sheets sit outside the scrolling Column but inside the theme, so they overlay the
        // content and still use GenieTheme styling.
        if (showExamplesBottomSheet) {
            FTUXScanExamplesSelectionModalSheet(
                onDismiss = {
                    showExamplesBottomSheet = false
                },
                onClickImageScanExample = {
                    onScanExampleImageClick()
                    showExamplesBottomSheet = false
                },
                onClickTextScanExample = {
                    onScanExampleTextClick()
                    showExamplesBottomSheet = false
                }
            )
        }

        if (showFirstTimeImageScanBottomSheet) {
            // The picker is launched from the screen-level launcher, so its result still reaches
            // onScanImageClick after this sheet has closed.
            FTUXImageScanModalSheet(
                onDismiss = {
                    showFirstTimeImageScanBottomSheet = false
                },
                onClickImageScan = {
                    launcher.launch("image/*")
                    showFirstTimeImageScanBottomSheet = false
                },
                onClickSeeImageScanExample = {
                    onScanExampleImageClick()
                    showFirstTimeImageScanBottomSheet = false
                }
            )
        }

        if (showFirstTimeTextScanBottomSheet) {
            FTUXTextScanModalSheet(
                onDismiss = {
                    showFirstTimeTextScanBottomSheet = false
                },
                onClickTextScan = {
                    onScanTextClick()
                    showFirstTimeTextScanBottomSheet = false
                },
                onClickSeeTextScanExample = {
                    onScanExampleTextClick()
                    showFirstTimeTextScanBottomSheet = false
                }
            )
        }
    }
}

/**
 * A tall tappable card with a tinted icon, a title and a smaller subtitle, all centred.
 */
@Composable
public fun AddButton(
    onClick: () -> Unit,
    icon: Painter,
    title: String,
    subtitle: String
) {
    // The padding comes after heightIn in the chain, so the 230dp minimum includes the 10dp on
    // each side.
    Button(
        onClick = onClick,
        modifier = Modifier
            .heightIn(min = 230.dp)
            .padding(10.dp),
        shape = MaterialTheme.shapes.medium,
        colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)
    ) {
        // fillMaxHeight fills the height forced by the parent row's intrinsic sizing, and
        // Arrangement.Top keeps the icons of side-by-side buttons level.
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .padding(top = 30.dp, bottom = 10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                icon,
                contentDescription = "icon",
                modifier = Modifier.size(32.dp),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
            )
            // Padding on an empty Spacer gives it a size of 4dp by 4dp (2dp on each side), which
            // acts as the gap between the icon and the title.
            Spacer(Modifier.padding(2.dp))
            BodyText(
                text = title,
                color = MaterialTheme.colorScheme.onSurface,
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.padding(2.dp))
            // The bodySmall style is copied with a 16sp line height, so subtitles that wrap stay
            // compact.
            Text(
                subtitle,
                color = MaterialTheme.colorScheme.onSurface,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall.copy(lineHeight = 16.sp)
            )
        }
    }
}

/**
 * Offers both example types, each as a row with its matching scan icon.
 */
@Composable
private fun FTUXScanExamplesSelectionModalSheet(
    onDismiss: () -> Unit,
    onClickImageScanExample: () -> Unit,
    onClickTextScanExample: () -> Unit
) {
    GenieModalBottomSheet(onDismissRequest = onDismiss) {
        ModalSheetButton(
            stringResource(StringIds.imageScanExample),
            AppIcons.imageScanIcon,
            onClickImageScanExample
        )
        ModalSheetButton(
            stringResource(StringIds.textScanExample),
            AppIcons.textScanIcon,
            onClickTextScanExample
        )
    }
}

/**
 * Both rows leave out the icon, so ModalSheetButton's null default renders text only.
 */
@Composable
private fun FTUXImageScanModalSheet(
    onDismiss: () -> Unit,
    onClickImageScan: () -> Unit,
    onClickSeeImageScanExample: () -> Unit
) {
    GenieModalBottomSheet(onDismissRequest = onDismiss) {
        ModalSheetButton(stringResource(StringIds.scanImageOption), onClick = onClickImageScan)
        ModalSheetButton(stringResource(StringIds.seeExample), onClick = onClickSeeImageScanExample)
    }
}

@Composable
private fun FTUXTextScanModalSheet(
    onDismiss: () -> Unit,
    onClickTextScan: () -> Unit,
    onClickSeeTextScanExample: () -> Unit
) {
    GenieModalBottomSheet(onDismissRequest = onDismiss) {
        ModalSheetButton(stringResource(StringIds.scanTextOption), onClick = onClickTextScan)
        ModalSheetButton(stringResource(StringIds.seeExample), onClick = onClickSeeTextScanExample)
    }
}

/**
 * The outer Row fills the width and holds the click, so the whole sheet width is the tap target,
 * not only the icon and text.
 */
@Composable
public fun ModalSheetButton(
    text: String,
    icon: Painter? = null,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() }
    ) {
        Row(
            modifier = Modifier.padding(vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With no icon the text starts flush at the row's start edge.
            if (icon != null) {
                // Padding is applied after the 32dp size, so the image draws within 26dp by 32dp
                // and the remaining 6dp separates it from the text.
                Image(
                    icon,
                    contentDescription = "icon",
                    modifier = Modifier
                        .size(32.dp)
                        .padding(end = 6.dp),
                    colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
                )
            }
            // The bodyLarge style is copied with a fixed 16sp size, medium weight and 24sp line
            // height, so sheet rows keep this look whatever the theme's bodyLarge values are.
            Text(
                text,
                color = MaterialTheme.colorScheme.onSurface,
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.bodyLarge.copy(
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 24.sp
                )
            )
        }
    }
}
