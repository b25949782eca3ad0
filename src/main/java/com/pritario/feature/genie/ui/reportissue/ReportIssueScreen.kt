/*
 * Builds the report-issue form, where a user picks a topic from a string-array resource, types a
 * description and submits both through ReportIssueViewModel. ReportIssueScreen owns the submission
 * state (selected topic index, text and a submitted flag) and gets it back through callbacks from
 * the child composables, which also keep their own saveable copies for display. Submitting runs
 * the suspend call onSubmitIssue in a coroutine and passes its result to onClose, while the close
 * button calls onClose(false). The shared shape and text-field colours keep the dropdown field and
 * the input box looking the same.
 */
package com.pritario.feature.genie.ui.reportissue

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.pritario.genie.component.GenieCircleButton
import com.pritario.genie.component.GeniePrimaryVariantButton
import com.pritario.genie.component.GenieText
import com.pritario.genie.component.GenieTitleText
import com.pritario.genie.theme.GenieTheme
import com.pritario.genieapp.chat.AppIcons
import com.pritario.genieapp.chat.AppTheme
import com.pritario.genieapp.chat.DrawableIds
import com.pritario.genieapp.chat.Logger
import com.pritario.genieapp.chat.StringIds
import kotlinx.coroutines.launch

/**
 * Shared by the dropdown background and both text fields so their rounded corners match.
 */
val cornerShape = RoundedCornerShape(6.dp)

/**
 * Draws the dropdown arrow, turned 180 degrees while the menu is open so it points the other way.
 */
@Composable
fun ArrowIcon(expanded: Boolean,
              modifier: Modifier = Modifier) {
    Icon(
        AppIcons.dropDownArrow,
        contentDescription = "",
        modifier = modifier
            .size(15.dp)
            .rotate(if (expanded) 180f else 0f),
        tint = AppTheme.colors.primaryIcon
    )
}

/**
 * Hosts the whole form; onClose receives true only when onSubmitIssue reports success, and false
 * from a failed submit or the close button.
 */
@Composable
fun ReportIssueScreen(viewModel: ReportIssueViewModel,
                      onClose: (Boolean) -> Unit) {
    GenieTheme {
        // Until the flow emits, a default UIState() is used, so the topic resource id comes from
        // that default on the first frame.
        val issueTopicsResId = viewModel.getUiState().collectAsState(initial = ReportIssueViewModel.UIState()).value.issueTopicsResId

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(color = AppTheme.colors.background)
                .verticalScroll(rememberScrollState())
        ) {
            // Centred at 90% of the column width and shared by the title, topic menu and input, so
            // all three line up.
            val contentModifier = Modifier
                .align(Alignment.CenterHorizontally)
                .fillMaxWidth(0.9f)

            // -1 means no topic chosen yet; otherwise it is the position of the chosen entry in
            // the topics string array.
            var selectedTopicIndex by rememberSaveable { mutableIntStateOf(-1) }
            var userInput by rememberSaveable { mutableStateOf(value = "") }
            // Saveable so that after recreation a form already sent cannot be sent again.
            var alreadySubmitted by rememberSaveable { mutableStateOf(false) }
            // The lambda reads snapshot-backed state, so it recomputes when any of the three
            // values change even though remember has no keys. For example, topic 2 with input "
            // " gives false, because isNotBlank rejects whitespace-only text.
            val submitButtonEnabled by remember {
                derivedStateOf {
                    !alreadySubmitted
                            && selectedTopicIndex != -1
                            && userInput.isNotBlank()
                }
            }

            ReportIssueTitle(modifier = contentModifier, onClose = onClose)
            // Padding on an empty Spacer adds to both sides, so this leaves 40dp of vertical
            // space.
            Spacer(modifier = Modifier.padding(vertical = 20.dp))

            ReportIssueTopicDropMenu(
                modifier = contentModifier,
                topicsResId = issueTopicsResId,
                onTopicSelected = { index ->
                    selectedTopicIndex = index
                }
            )
            Spacer(modifier = Modifier.padding(vertical = 15.dp))

            ReportIssueUserInput(
                modifier = contentModifier,
                onUserInput = { userInput = it }
            )
            Spacer(modifier = Modifier.padding(vertical = 20.dp))

            val coroutineScope = rememberCoroutineScope()
            val context = LocalContext.current
            // Enabled only when submitButtonEnabled holds: not yet submitted, a topic chosen and
            // non-blank text.
            GeniePrimaryVariantButton(
                text = context.getString(StringIds.reportIssueSubmit),
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(bottom = 20.dp)
                    .size(width = 150.dp, height = 50.dp),
                enabled = submitButtonEnabled,
                onClick = {
                    alreadySubmitted = true
                    coroutineScope.launch {
                        // Sets alreadySubmitted before launching, so the button turns disabled
                        // right away and a second tap cannot start another submit while this one
                        // is running.
                        val submitted = viewModel.onSubmitIssue(selectedTopicIndex, userInput)
                        Logger.d("ReportIssue", "Report issue to backend [$submitted] ")
                        // Runs only after onSubmitIssue returns, so the screen closes once the
                        // outcome is known.
                        onClose(submitted)
                    }
                })
        }
    }
}

/**
 * The title is centred in the Box and the close button sits at its end, each aligned on its own.
 */
@Composable
fun ReportIssueTitle(modifier: Modifier = Modifier,
                     onClose: (Boolean) -> Unit = {}) {
    val titleModifier = modifier.padding(top = 10.dp)

    Box(
        modifier = titleModifier,
        contentAlignment = Alignment.TopStart
    ) {
        val context = LocalContext.current
        GenieTitleText(
            text = context.getString(StringIds.reportIssueTitle),
            modifier = Modifier.align(Alignment.Center)
        )
        GenieCircleButton(
            iconId = DrawableIds.close,
            modifier = Modifier.align(Alignment.CenterEnd),
            onClick = { onClose(false) }
        )
    }
}

/**
 * Keeps the chosen topic's text for display and reports only its index upward, so the parent and
 * this composable each hold their own copy of the selection.
 */
@Composable
fun ReportIssueTopicDropMenu(modifier: Modifier = Modifier,
                             topicsResId: Int,
                             onTopicSelected: (Int) -> Unit = {}) {
    // "--" is shown until a topic is picked. It is saveable, so the label survives recreation
    // alongside the parent's saved index.
    var selectedTopic by rememberSaveable { mutableStateOf(value = "--") }
    // Plain remember, so the menu is closed again after recreation while the chosen topic stays.
    var expanded by remember { mutableStateOf(value = false) }

    Column(modifier = modifier) {
        GenieText(
            text = LocalContext.current.getString(StringIds.reportIssueTopicLabel),
            modifier = Modifier.padding(bottom = 5.dp)
        )

        // This background modifier is reused for the field and the popup menu, so both share the
        // same colour and rounded shape.
        val dropMenuModifier = Modifier
            .align(Alignment.CenterHorizontally)
            .background(color = AppTheme.colors.primaryBackground, shape = cornerShape)

        Box(modifier = Modifier.align(Alignment.CenterHorizontally)) {
            // onValueChange ignores edits, so the text changes only when a menu item sets
            // selectedTopic.
            TextField(
                value = selectedTopic,
                onValueChange = {},
                modifier = dropMenuModifier
                    .height(55.dp)
                    .fillMaxWidth()
                    .clickable { expanded = !expanded }
                    .testTag("report_issue_drop_menu"),
                // disabled so that taps reach the clickable modifier instead of the field
                enabled = false,
                readOnly = true,
                trailingIcon = {
                    ArrowIcon(expanded)
                },
                shape = cornerShape,
                colors = reportIssueTextFieldColor()
            )
            // Tapping outside the menu or pressing back closes it without changing the selection.
            DropdownMenu(
                expanded = expanded,
                onDismissRequest = { expanded = false },
                modifier = dropMenuModifier.fillMaxWidth(0.9f)
            ) {
                // The array is read while the menu content is composed, and each item's position
                // is the index passed to onTopicSelected.
                val issueTopics = LocalContext.current.resources.getStringArray(topicsResId)
                issueTopics.forEachIndexed { index, topic ->
                    DropdownMenuItem(
                        text = {
                            GenieText(
                                text = topic
                            )
                        },
                        onClick = {
                            selectedTopic = topic
                            expanded = false
                            onTopicSelected(index)
                        }
                    )
                }
            }
        }

        GenieText(
            text = LocalContext.current.getString(StringIds.reportIssueTopicDescription),
            modifier = Modifier.padding(top = 5.dp)
        )
    }
}

/**
 * Keeps its own saveable text and forwards every change, so the parent's copy used for submitting
 * matches what is on screen.
 */
@Composable
fun ReportIssueUserInput(modifier: Modifier = Modifier,
                         onUserInput: (String) -> Unit = {}) {
    val context = LocalContext.current

    Column(modifier = modifier) {
        var userInput by rememberSaveable { mutableStateOf(value = "") }

        GenieText(
            text = context.getString(StringIds.reportIssueUserInputLabel),
            modifier = Modifier.padding(bottom = 5.dp)
        )

        TextField(
            value = userInput,
            onValueChange = {
                userInput = it
                onUserInput(it)
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(200.dp)
                .testTag("report_issue_user_input"),
            enabled = true,
            maxLines = Int.MAX_VALUE,
            shape = cornerShape,
            colors = reportIssueTextFieldColor()
        )
    }
}

/**
 * The disabled text and container colours are needed because the topic field is always disabled;
 * they make it look like the enabled input box.
 */
@Composable
fun reportIssueTextFieldColor(): TextFieldColors {
    return TextFieldDefaults.colors(
        focusedTextColor = AppTheme.colors.primaryText,
        focusedContainerColor = AppTheme.colors.primaryBackground,
        unfocusedTextColor = AppTheme.colors.primaryText,
        unfocusedContainerColor = AppTheme.colors.primaryBackground,
        cursorColor = AppTheme.colors.primaryText,
        // indicators are hidden so the rounded background shape stays clean
        focusedIndicatorColor = Color.Transparent,
        unfocusedIndicatorColor = Color.Transparent,
        disabledIndicatorColor = Color.Transparent,
        disabledTextColor = AppTheme.colors.primaryText,
        disabledContainerColor = AppTheme.colors.primaryBackground
    )
}
