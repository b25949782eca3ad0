/*
 * Builds the scan screen: a running-genie animation above caller-supplied content, a five-step
 * progress list, Begin or Cancel buttons, and an error dialog, all driven by the ScanState passed
 * in. ScanLayout records two window positions during layout: the content's center and the
 * animation's top-left corner. It turns them into a horizontal bias so the animation lines up over
 * the content. The expand or shrink state is recomputed on every composition from the scan job,
 * the completion flag and whether the content has been positioned yet.
 */
package com.pritario.feature.genie.ui.components

import android.content.res.Configuration
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max
import com.pritario.feature.genie.R
import com.pritario.genie.component.BottomWaveBackground
import com.pritario.genie.component.GeniePrimaryVariantButton
import com.pritario.genie.component.GenieScanAnimation
import com.pritario.genie.component.GenieScanAnimationExpansionAnimation
import com.pritario.genie.component.GenieTertiaryButton
import com.pritario.genie.theme.GenieTheme
import com.pritario.genieapp.chat.ScanState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Scan layout, with the Genie running graphic, etc.
 */
@Composable
fun ScanLayout(
    state: ScanState,
    areButtonsEnabled: Boolean,
    onErrorDialogClickOk: () -> Unit,
    onErrorDialogDismiss: () -> Unit,
    onErrorDialogShowExample: (() -> Unit)? = null,
    onClickScan: () -> Unit,
    onClickCancel: () -> Unit,
    content: @Composable (Modifier) -> Unit,
) {
    // The scope is tied to this composition and handed to BottomButtonRow, so button callbacks
    // launched on it are cancelled if ScanLayout leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // Starts as null and is overwritten with EXPAND or SHRINK on every composition inside
    // BottomWaveBackground before the animation reads it.
    var genieExpansionAnimationState by remember { mutableStateOf<GenieScanAnimationExpansionAnimation?>(null) }
    // Mirrors state.scanCompleted so ScanningProgressSteps gets the completion flag from this
    // state holder.
    var listScanAnimationStateComplete by remember { mutableStateOf(false) }
    // Window-space center of the content, in pixels, written by the content's onGloballyPositioned
    // callback.
    var contentCenterOffset by remember { mutableStateOf(Offset(0f, 0f)) }
    // An x of exactly 0 counts as "not laid out yet", so the animation stays shrunk until the
    // content reports a real position.
    val didLayoutContent by remember { derivedStateOf { contentCenterOffset.x != 0f } }
    // Window-space top-left of the genie animation, in pixels, used to find the orb's center.
    var orbOffset by remember { mutableStateOf(Offset(0f, 0f)) }
    val configuration: Configuration = LocalConfiguration.current
    val density = LocalDensity.current
    val localFocusManager = LocalFocusManager.current
    GenieTheme {
        BottomWaveBackground {
            // Set the expansion/shrink animation when scan presence, active or not, changes
            genieExpansionAnimationState =
                if (state.scanJob != null && !state.scanCompleted && didLayoutContent) {
                    GenieScanAnimationExpansionAnimation.EXPAND
                } else {
                    GenieScanAnimationExpansionAnimation.SHRINK
                }
            // Assigned during composition, so the progress list changes on the same pass that
            // scanCompleted flips.
            listScanAnimationStateComplete = state.scanCompleted

            // Height of the scan progress steps row
            val textAreaHeight: Dp = 130.dp
            // The column scrolls for small screens, and tapping anywhere outside a consumer clears
            // focus.
            Column(
                modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).pointerInput(Unit) {
                    detectTapGestures(onTap = { localFocusManager.clearFocus() })
                },
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // genie
                Box {
                    val genieWidth: Dp = 96.dp
                    val genieHeight: Dp = 50.dp
                    // The animation's reserved height is 96 + 50 = 146dp, and the content column
                    // below is padded by this much.
                    val lottieHeight = genieWidth + genieHeight
                    // The width is capped so the animation, its reserved height and the 130dp step
                    // row fit vertically. For example, a 360x640dp screen gives min(360, 640 -
                    // 276) = 360dp, while a 640x360dp screen gives min(640, 84) = 84dp.
                    val lottieWidth = minOf(
                        configuration.screenWidthDp.dp,
                        configuration.screenHeightDp.dp - (lottieHeight + textAreaHeight)
                    )
                    // The content column starts below the 146dp top padding plus a 50dp spacer.
                    // The animation itself is drawn from 50dp down at TopCenter in the same Box,
                    // so they overlap as designed.
                    Column(
                        modifier = Modifier
                            .padding(top = lottieHeight)
                            .fillMaxSize(),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Spacer(modifier = Modifier.height(genieHeight))
                        Row {
                            content(
                                Modifier.onGloballyPositioned { coords ->
                                    contentCenterOffset = coords.boundsInWindow().center
                                }
                            )
                        }
                        // The step row appears as soon as a scan job exists and stays after
                        // completion, even when the job has been cleared.
                        if (state.scanJob != null || state.scanCompleted) {
                            Spacer(Modifier.height(60.dp))
                            Row(
                                modifier = Modifier
                                    .padding(top = 10.dp)
                                    .wrapContentWidth()
                                    .height(textAreaHeight)
                                    .fillMaxWidth(),
                                horizontalArrangement = Arrangement.Center,
                            ) {
                                ScanningProgressSteps(isComplete = listScanAnimationStateComplete)
                            }
                        }
                    }
                    // Horizontal distance the genie moves so it sits above the center of the content
                    val titleCenter: Dp = with(density) { contentCenterOffset.x.toDp() }
                    // The orb center is taken as the animation's left edge plus half its width,
                    // converted from pixels to dp.
                    val orbCenter: Dp = with(density) { orbOffset.x.toDp() } + lottieWidth / 2
                    // The offset from orb center to content center, minus 8dp, is floored at
                    // -50dp. For example, a content center of 200dp with an orb center of 180dp
                    // gives 12dp, and a content center of 100dp would give -88dp but is clamped to
                    // -50dp.
                    val positionBias = max(-genieHeight, titleCenter - orbCenter - 8.dp)
                    // static Genie lottie running animation
                    GenieScanAnimation(
                        modifier = Modifier
                            .padding(
                                top = genieHeight,
                            )
                            .fillMaxWidth()
                            .align(Alignment.TopCenter)
                            // Track where the genie sits on screen
                            .onGloballyPositioned { coords ->
                                orbOffset = coords.positionInWindow()
                            },
                        expansionAnimation = genieExpansionAnimationState,
                        loopTime = 1000,
                        height = genieWidth,
                        width = lottieWidth,
                        positionBias = positionBias,
                        background = Color.Transparent,
                    )
                }
                // Stretch out to fill the page so the buttons are at the bottom
                Spacer(Modifier.weight(1f))

                // The buttons are removed once the scan completes, leaving only the steps and
                // content.
                if (!state.scanCompleted) {
                    BottomButtonRow(
                        areButtonsEnabled,
                        state,
                        coroutineScope,
                        onClickScan,
                        onClickCancel,
                    )
                }
            }
        }
    }
    // The dialog is composed outside GenieTheme and BottomWaveBackground, and only while the state
    // holds an error model. A null show-example callback makes the secondary button do nothing.
    state.errorDialogModel?.let { errorDialogState ->
        ErrorDialog(
            onDismiss = { onErrorDialogDismiss() },
            onClickPrimaryButton = { onErrorDialogClickOk() },
            onClickSecondaryButton = { onErrorDialogShowExample?.invoke() },
            model = errorDialogState,
        )
    }
}

@Composable
fun ScanningProgressSteps(isComplete: Boolean) {
    // The five labels are resolved on each composition, and their order here is the order the list
    // shows them.
    val stepList = listOf(
        stringResource(R.string.scan_progress_step_1),
        stringResource(R.string.scan_progress_step_2),
        stringResource(R.string.scan_progress_step_3),
        stringResource(R.string.scan_progress_step_4),
        stringResource(R.string.scan_progress_step_5)
    )
    // Completion is passed straight through; AnimatingProgressList decides how the steps animate.
    AnimatingProgressList(stepList, isComplete = isComplete)
}

@Composable
fun BottomButtonRow(
    isEnabled: Boolean,
    state: ScanState,
    coroutineScope: CoroutineScope,
    onScan: () -> Unit,
    onCancel: () -> Unit,
) {
    // The row fills the width and centers its single button.
    Row(
        modifier = Modifier
            .wrapContentWidth()
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Center
    ) {
        // A null scanJob means no scan is running, so only one of Begin or Cancel is ever
        // offered.
        if (state.scanJob == null) {
            // The callback runs inside a coroutine on the layout's scope rather than synchronously
            // in the click handler.
            BeginScanButton(
                onClick = { coroutineScope.launch { onScan() } },
                enabled = isEnabled,
            )
        } else {
            CancelScanButton(
                onClick = { coroutineScope.launch { onCancel() } },
                enabled = isEnabled,
            )
        }
    }
}

@Composable
fun BeginScanButton(onClick: () -> Unit, enabled: Boolean) {
    // Uses the primary-variant style; the padding and content padding match CancelScanButton so
    // swapping between them keeps the layout steady.
    GeniePrimaryVariantButton(
        text = stringResource(R.string.begin_scan),
        modifier = Modifier
            .padding(top = 10.dp, bottom = 40.dp),
        enabled = enabled,
        contentPadding = PaddingValues(
            horizontal = 64.dp,
            vertical = 14.dp
        ),
        onClick = onClick
    )
}

@Composable
fun CancelScanButton(onClick: () -> Unit, enabled: Boolean) {
    // Uses the tertiary style with the same 10dp/40dp outer padding and 64dp/14dp inner padding as
    // the Begin button.
    GenieTertiaryButton(
        text = stringResource(R.string.cancel_scan),
        modifier = Modifier
            .padding(
                top = 10.dp, bottom = 40.dp
            ),
        enabled = enabled,
        contentPadding = PaddingValues(horizontal = 64.dp, vertical = 14.dp),
        onClick = onClick
    )
}
