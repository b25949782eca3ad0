/*
 * Shows a warning-icon alert dialog whose title, body and buttons come from an ErrorDialogModel,
 * read as literal strings or string resources depending on the subtype. The title, text and
 * confirmButton slots each branch on the model separately, so a new subtype must be handled in all
 * three. Dismissal and the primary button go to separate callbacks, and the caller decides whether
 * either one closes the dialog.
 */
package com.pritario.feature.genie.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.pritario.feature.genie.ui.components.ErrorDialogModel.ResourceErrorDialog
import com.pritario.feature.genie.ui.components.ErrorDialogModel.StringDialogModel
import com.pritario.genie.component.GeniePrimaryVariantButton
import com.pritario.genie.component.GenieSecondaryButton

/**
 * onClickSecondaryButton defaults to null and is only used for a StringDialogModel that also has a
 * secondaryButtonLabel.
 */
@Composable
internal fun ErrorDialog(
    onDismiss: () -> Unit,
    onClickPrimaryButton: () -> Unit,
    onClickSecondaryButton: (() -> Unit)? = null,
    model: ErrorDialogModel,
) {

    // onDismissRequest fires on back press or a tap outside, but it only forwards to onDismiss;
    // the dialog stays shown until the caller stops composing it.
    AlertDialog(
        onDismissRequest = { onDismiss() },
        icon = {
            Icon(
                imageVector = Icons.Filled.Warning,
                contentDescription = null
            )
        },
        title = {

            when (model) {
                is StringDialogModel -> {
                    // The title is shown exactly as given, with no resource lookup.
                    Text(
                        text = model.title
                    )
                }
                is ResourceErrorDialog -> {
                    // Here the title is a resource id resolved through stringResource, so it
                    // follows the current locale.
                    Text(
                        text = stringResource(id = model.title)
                    )
                }
                else -> {}
            }

        },
        text = {

            Column(modifier = Modifier
                        .verticalScroll(rememberScrollState()),
                   horizontalAlignment = Alignment.CenterHorizontally) {

                // The body sits in a vertically scrolling column, so long error text scrolls
                // inside the dialog.
                when (model) {
                    is StringDialogModel -> {
                        Text(
                            text = model.text,
                            textAlign = TextAlign.Center,
                        )
                    }
                    is ResourceErrorDialog -> {
                        Text(
                            text = stringResource(id = model.text),
                            textAlign = TextAlign.Center,
                        )
                    }
                    else -> {}
                }
            }
                 },
        confirmButton = {
            when (model) {
                is StringDialogModel -> {
                    // Even in the string-based model, the button labels are resource ids; only the
                    // title and text are free strings.
                    GeniePrimaryVariantButton(
                        text = stringResource(id = model.primaryButtonLabel),
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentWidth(),
                        onClick = { onClickPrimaryButton() })

                    // The secondary button is drawn only when both the label and the callback are
                    // non-null. For example, a label with no onClickSecondaryButton shows only the
                    // primary button. Both buttons share the confirmButton slot.
                    model.secondaryButtonLabel?.let { buttonLabelRes ->
                        onClickSecondaryButton?.let { secAction ->
                            GenieSecondaryButton(
                                text = stringResource(id = buttonLabelRes),
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .wrapContentWidth(),
                                onClick = { secAction() })
                        }
                    }
                }
                is ResourceErrorDialog -> {
                    // This subtype has no secondary label, so any onClickSecondaryButton that is
                    // passed is ignored here.
                    GeniePrimaryVariantButton(
                        text = stringResource(id = model.buttonLabel),
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentWidth(),
                        onClick = { onClickPrimaryButton() })
                }
                else -> {}
            }
                },
        containerColor = MaterialTheme.colorScheme.background,
    )
}
