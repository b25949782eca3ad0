package com.pritario.genie.component

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

import kotlin.Pair

/**
 * GenieAlertDialog composable component used to show the custom [Dialog] with given configuration.
 * @param titleText Dialog title.
 * @param content Dialog body text.
 * @param actionBtnTextList List of action buttons with text, eg MayBe Later/Not Now, etc.
 */
@Composable
fun GenieAlertDialog(
    titleText: String,
    content: String,
    modifier: Modifier = Modifier,
    actionBtnTextList: List<Pair<String, () -> Unit>>
) {

    // Plain remember, not rememberSaveable: the flag starts true whenever this composable enters
    // composition, so the dialog shows again after the host is recreated, even if a button had
    // hidden it.
    var showDialog: Boolean by remember { mutableStateOf(true) }
    if (showDialog) {
        Dialog(
            // The dialog is closed only through one of the action buttons
            onDismissRequest = {}
        ) {
            // Draw a rectangle shape with rounded corners inside the dialog
            Surface(
                modifier = modifier
                    .padding(20.dp)
                    .fillMaxWidth(),
                shape = RoundedCornerShape(8.dp)
            ) {
                Column(
                    modifier = Modifier.padding(16.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    GenieText(
                        text = titleText,
                        modifier = Modifier
                            .padding(bottom = 16.dp)
                            .align(Alignment.CenterHorizontally)
                    )
                    BodyText(
                        text = content,
                        modifier = Modifier.align(Alignment.CenterHorizontally)
                    )
                    Spacer(modifier = Modifier.height(20.dp))

                    // Each pair becomes one button, in list order. With an empty list no button is
                    // drawn, and because onDismissRequest ignores back presses and outside taps,
                    // the dialog then has no way to close.
                    actionBtnTextList.forEach {
                        // The flag is cleared before the caller's action runs; the dialog
                        // disappears on the next recomposition, whatever that action does.
                        GenieTertiaryButton(
                            text = it.first,
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            onClick = {
                                showDialog = false
                                it.second()
                            }
                        )
                    }
                }
            }
        }
    }
}

/**
 * GenieEditTextDialog composable component used to show the custom [Dialog]. The dialog has edit text and two buttons.
 * @param titleText Dialog title.
 * @param labelText Label text.
 * @param prefilledText Edit text default text.
 * @param confirmButtonText Confirm button text.
 * @param dismissButtonText Dismiss button text.
 * @param onDismissRequest Dismiss button onClick listener.
 * @param onConfirmation Confirm button onClick listener.
 */
@Composable
fun GenieEditTextDialog(
    titleText: String,
    labelText: String,
    prefilledText: String,
    confirmButtonText: String,
    dismissButtonText: String,
    onDismissRequest: () -> Unit,
    onConfirmation: (String) -> Unit,
    modifier: Modifier = Modifier,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    isEditTextSingleLine: Boolean = false
) {
    // No visibility flag of its own: the dialog stays up while the caller keeps composing it.
    // Neither button nor onDismissRequest hides it here.
    Dialog(
        onDismissRequest = onDismissRequest
    ) {
        // Saved state is keyed here, so prefilledText only seeds the first value. Later changes to
        // prefilledText are ignored while the typed text survives recomposition and recreation.
        var text by rememberSaveable { mutableStateOf(prefilledText) }

        val localFocusManager = LocalFocusManager.current

        Surface(
            modifier = modifier
                .fillMaxWidth()
                .pointerInput(Unit) {
                    // The pointerInput key is Unit, so this handler is set up once and keeps the
                    // focus manager captured at that point.
                    detectTapGestures(
                        onTap = {
                            localFocusManager.clearFocus()
                        }
                    )
                }, // To clear the focus from text field on tap outside of the textfield
            shape = RoundedCornerShape(8.dp),
        ) {

            Column(
                modifier = Modifier.padding(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                GenieText(
                    text = titleText,
                    modifier = Modifier.padding(bottom = 16.dp)
                )

                // Customize TextField colors here

                CompositionLocalProvider(
                    LocalTextSelectionColors provides TextSelectionColors(
                        handleColor = MaterialTheme.colorScheme.onSurface,
                        backgroundColor = MaterialTheme.colorScheme.primary
                    )
                ) {

                    OutlinedTextField(
                        value = text,
                        onValueChange = {
                            text = it
                        },
                        textStyle = MaterialTheme.typography.bodySmall,
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedBorderColor = MaterialTheme.colorScheme.onSurface,
                            focusedLabelColor = MaterialTheme.colorScheme.onSurface,
                            cursorColor = MaterialTheme.colorScheme.onSurface
                        ),
                        label = { Text(labelText) },
                        singleLine = isEditTextSingleLine,
                        keyboardOptions = keyboardOptions,
                    )
                }
                Spacer(modifier = Modifier.height(16.dp))

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End
                ) {
                    // Routes to the same callback as a back press or outside tap, so all three
                    // ways of cancelling behave alike.
                    GenieSecondaryButton(
                        text = dismissButtonText,
                        modifier = Modifier.padding(horizontal = 8.dp),
                        onClick = {
                            onDismissRequest()
                        }
                    )
                    // The current text is passed as typed, untrimmed and possibly empty. Closing
                    // after confirmation is left to the caller.
                    GenieSecondaryButton(
                        text = confirmButtonText,
                        modifier = Modifier.padding(horizontal = 8.dp),
                        onClick = {
                            onConfirmation(text)
                        }
                    )
                }
            }
        }
    }
}

/**
 * GenieTextviewDialog composable component used to show the custom [Dialog] with given configuration. The dialog has scrollable text view.
 * @param titleText Dialog title.
 * @param content Dialog body text.
 */
@Composable
fun GenieTextviewDialog(
    titleText: String,
    content: String,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier
) {
    // No buttons here: closing relies only on onDismissRequest, which the caller must handle by
    // removing the dialog.
    Dialog(
        onDismissRequest = onDismissRequest
    ) {
        // Draw a rectangle shape with rounded corners inside the dialog
        Surface(
            modifier = modifier
                .fillMaxWidth(),
            shape = RoundedCornerShape(8.dp),
        ) {
            Column(
                modifier = Modifier.padding(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                GenieText(
                    text = titleText,
                    modifier = Modifier.padding(bottom = 16.dp)
                )

                // Remembered outside the text so the scroll position survives recomposition.
                // verticalScroll lets long content scroll inside the dialog instead of
                // overflowing.
                val scrollState = rememberScrollState()
                BodyText(
                    text = content,
                    modifier = Modifier
                        .fillMaxHeight()
                        .verticalScroll(scrollState),
                )
                Spacer(modifier = Modifier.height(16.dp))

            }
        }
    }
}
