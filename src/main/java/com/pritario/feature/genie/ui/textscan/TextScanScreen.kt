/*
 * A text scan screen driven entirely by the view model's state LiveData, where every user action
 * is a call back into the view model. On first composition it may seed the example text. It shows
 * the input field with optional paste and example explanation inside ScanLayout, and disables
 * editing while a scan runs or after it finishes. Once the state reports completion, it waits one
 * second and hands the result to the caller.
 */
package com.pritario.feature.genie.ui.textscan

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pritario.feature.genie.R
import com.pritario.feature.genie.ui.components.ExampleTextLayout
import com.pritario.feature.genie.ui.components.ScanLayout
import com.pritario.genie.component.GenieTextButton
import com.pritario.genie.component.TextField
import com.pritario.genieapp.chat.ScanResult
import kotlinx.coroutines.delay

/**
 * The text to scan, with paste and, for the first-time example, the example text and its
 * explanation; [onScanComplete] gets the finished scan.
 */
@Composable
fun TextScanScreen(
    viewModel: TextScanViewModel,
    onScanComplete: (ScanResult) -> Unit,
) {
    // Until the LiveData holds a value, nothing is composed. Each later state change recomposes
    // from here.
    val state = viewModel.state.observeAsState().value ?: return
    // The delayed effect below reads this, so it calls the latest callback even if the caller
    // passes a new lambda during the pause.
    val currentOnScanComplete by rememberUpdatedState(onScanComplete)
    // Resolved here because stringResource is composable and cannot be called inside the effect.
    val exampleInput = stringResource(R.string.text_scan_example_input)
    // Keyed on Unit, so it runs once per entry into the composition, with the state captured at
    // that time.
    LaunchedEffect(Unit) {
        // The isEmpty check keeps existing input, so returning to the screen never overwrites
        // text.
        if (state.useExampleInput && state.input.isEmpty()) viewModel.setInputText(exampleInput)
    }

    // Whitespace-only input such as three spaces counts as blank and disables the buttons.
    ScanLayout(
        state = state.scanStateModel,
        areButtonsEnabled = state.input.isNotBlank(),
        onErrorDialogClickOk = { viewModel.restoreScanJob() },
        onErrorDialogDismiss = { viewModel.restoreScanJob() },
        onClickScan = { viewModel.scanText() },
        onClickCancel = { viewModel.clearScan() },
    ) { modifier ->
        Column(
            modifier = modifier.fillMaxWidth().padding(horizontal = 25.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            TextField(
                value = state.input,
                onValueChange = { viewModel.setInputText(it) },
                modifier = Modifier.fillMaxWidth().heightIn(min = 120.dp),
                enabled = state.scanStateModel.scanJob == null && !state.scanStateModel.scanCompleted,
            )
            if (state.allowPaste) {
                GenieTextButton(text = stringResource(R.string.paste), onClick = { viewModel.pasteFromClipboard() })
            }
            if (state.showScanExplanation) {
                ExampleTextLayout(stringResource(R.string.text_scan_example_title), stringResource(R.string.text_scan_example_text))
            }
        }
    }

    if (state.scanStateModel.scanCompleted) {
        // As on the image scan, a short pause on the finished steps before the chat opens.
        LaunchedEffect(true) {
            delay(1000)
            // This assumes scanResult is set whenever scanCompleted is true; a null here throws.
            // If the state stops being completed within the 1000 ms, the effect is cancelled and
            // no callback fires.
            currentOnScanComplete(state.scanStateModel.scanResult!!)
        }
    }
}
