/*
 * Renders the image-scan screen by observing the view model's LiveData state and handing
 * ScanLayout callbacks that start a scan or clear it on cancel or error-dialog close. Its content
 * shows the captured bitmap and optional example text. When the state reports a completed scan, a
 * one-second effect reads the scan result and passes it to the navigation callback.
 * FrameFittedAsyncImage draws the bitmap cropped inside a rounded frame, centered in a fixed-size
 * box.
 */
package com.pritario.feature.genie.ui.imagescan

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import com.pritario.feature.genie.ui.components.ExampleTextLayout
import com.pritario.feature.genie.ui.components.ScanLayout
import com.pritario.genie.component.BottomWaveBackground
import com.pritario.genie.theme.GenieTheme
import com.pritario.genieapp.chat.Analytics
import com.pritario.genieapp.chat.Logger
import com.pritario.genieapp.chat.ScanResult
import com.pritario.genieapp.chat.StringIds
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * A screen for scanning images.
 *
 * @param imageScanViewModel the view model for the image scan screen
 * @param navigateToChatScreen the lambda to navigate to the chat screen
 */
@Composable
internal fun ImageScanScreen(
    imageScanViewModel: ImageScanViewModel,
    navigateToChatScreen: (ScanResult) -> Unit,
) {
    // Holds whatever the LiveData currently has, which may be null before the view model posts a
    // value. Nothing below is drawn while it is null.
    val state = imageScanViewModel.state.observeAsState()
    // Tied to this composition, so a scan still running when the screen leaves composition is
    // cancelled along with it.
    val coroutineScope = rememberCoroutineScope()
    // The completion effect is never restarted on recomposition, so it reads this holder to call
    // the newest lambda the caller passed, not the one captured when the effect began.
    val currentNavigateToChatScreen by rememberUpdatedState(newValue = navigateToChatScreen)

    GenieTheme {
        BottomWaveBackground {
            // The inner state shadows the outer State holder and is the unwrapped, non-null value.
            state.value?.let { state ->
                ScanLayout(
                    state = state.uiState,
                    areButtonsEnabled = true,
                    onErrorDialogClickOk = { imageScanViewModel.clearScan() },
                    onErrorDialogDismiss = { imageScanViewModel.clearScan() },
                    onClickScan = {
                        Analytics.scanButtons("Image", imageScanViewModel.analyticsLabel)
                        coroutineScope.launch {
                            // Buttons are always enabled here, so each tap launches its own
                            // scanImage call in a separate coroutine.
                            imageScanViewModel.scanImage()
                        }
                    },
                    onClickCancel = { imageScanViewModel.clearScan() },
                    content = { modifier ->
                        val configuration = LocalConfiguration.current
                        Column(
                            modifier = modifier.fillMaxWidth(),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            state.imageBitmap?.let {
                                // The max size scales with the screen. On a 400x800 dp screen the
                                // caps are 320x320 dp, so the 300 dp box fits. On a 300x600 dp
                                // screen they are 240x240 dp, and the box shrinks to 240 dp.
                                FrameFittedAsyncImage(
                                    it,
                                    modifier =
                                        Modifier
                                            .sizeIn(
                                                maxWidth = (configuration.screenWidthDp * 0.8).dp,
                                                maxHeight = (configuration.screenHeightDp * 0.4).dp,
                                            ),
                                )
                            }

                            // The example title and text appear below the image only while the
                            // state asks for them.
                            if (state.showExamples) {
                                ExampleTextLayout(
                                    stringResource(StringIds.imageScanExampleTitle),
                                    stringResource(StringIds.imageScanExampleText),
                                )
                            }
                        }
                    },
                )

                // This is checked on every recomposition, and the effect only enters composition
                // once the flag is true.
                if (state.uiState.scanCompleted) {
                    // Keyed on true, this runs once while scanCompleted stays true. If it turns
                    // false before the delay ends, the effect is cancelled and no navigation
                    // happens.
                    LaunchedEffect(true) {
                        // Short pause before moving on to the chat screen
                        delay(1000)
                        // This assumes scanResult is set whenever scanCompleted is true, and throws
                        // if it is null. It reads the state captured when the effect started.
                        val chatResult = state.uiState.scanResult!!
                        Logger.d("ImageScanScreen", "finished image scan, scanResult=$chatResult")
                        // The lambda is called from the effect's coroutine, after the delay.
                        currentNavigateToChatScreen(chatResult)
                    }
                }
            }
        }
    }
}

/**
 * Shows [bitmap] centered in a 300dp box, inside a rounded frame of [frameColor].
 */
@Composable
fun FrameFittedAsyncImage(
    bitmap: Bitmap,
    modifier: Modifier = Modifier,
    frameColor: Color = MaterialTheme.colorScheme.surface,
    frameStrokeWidth: Dp = 8.dp,
    cornerRadius: Dp = 8.dp,
) {
    // Because the caller's sizeIn comes first, fillMaxWidth and the 300 dp size are coerced into
    // those caps and cannot exceed them.
    Box(modifier = modifier.fillMaxWidth().size(300.dp, 300.dp)) {
        // Coil is given the in-memory Bitmap directly as its model, so no network or file load is
        // involved.
        val imagePainter = rememberAsyncImagePainter(model = bitmap)
        // Modifier order builds the frame. The 150 dp square is filled with frameColor and then
        // inset by the stroke width, and the image is clipped 2 dp tighter than the frame corners.
        // With the defaults, a 134 dp image sits inside an 8 dp border with 6 dp corners. Crop
        // fills that area and cuts off whatever overflows.
        Image(
            painter = imagePainter,
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier =
                Modifier
                    .align(Alignment.Center)
                    .size(150.dp, 150.dp)
                    .testTag("image-bitmap")
                    .background(frameColor, RoundedCornerShape(cornerRadius))
                    .padding(frameStrokeWidth)
                    .clip(RoundedCornerShape(cornerRadius - 2.dp)),
        )
    }
}
