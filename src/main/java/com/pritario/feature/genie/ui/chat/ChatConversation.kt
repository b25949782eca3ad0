/*
 * Builds the Compose chat screen. ChatConversation collects the view model's uiState and
 * send-failure flows. While uiState is null it shows a placeholder scaffold with a progress
 * bubble; otherwise it shows a scaffold with the message list, the input area, a failure toast and
 * dialogs. Typed text and quick-reply choices go back to the view model, and while a send's job
 * runs, a local pending flag swaps the input for a progress bubble. AppReview asks for the in-app
 * review flow once per saved state, and the smaller composables supply the app bar, dialogs, quick
 * replies and text field.
 */
package com.pritario.feature.genie.ui.chat

import android.app.Activity
import android.graphics.Bitmap
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ScaffoldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.google.android.gms.tasks.Task
import com.pritario.feature.genie.R
import com.pritario.feature.genie.data.chat.ChatResponse
import com.pritario.genie.component.ChatBubble
import com.pritario.genie.component.GenieAlertDialog
import com.pritario.genie.component.GenieSecondaryButton
import com.pritario.genie.component.SmallTitleText
import com.pritario.genie.component.TextField
import com.pritario.genie.theme.GenieTheme
import com.pritario.genieapp.chat.ErrorReporter
import com.pritario.genieapp.chat.Logger
import kotlinx.coroutines.launch

/**
 * Both report and share callbacks get the session ID and trace ID from the view model. A null
 * trace ID is passed to onReportIssue as an empty string.
 */
@Composable
@ExperimentalMaterial3Api
fun ChatConversation(
    conversationViewModel: ConversationViewModel,
    onReportIssue: (String, String) -> Unit,
    onClickLink: (Long) -> Unit = {},
    onClickShare: (String, String) -> Unit,
) {
    // A null value means there is no conversation state yet, and it selects the placeholder branch
    // below.
    val scanState = conversationViewModel.uiState.collectAsState()
    val sendMessageFailed =
        conversationViewModel.isSendMessageFailed.collectAsState()

    // The pinned behavior keeps the bar fixed; its nestedScrollConnection is attached to the main
    // scaffold so list scrolling can reach the bar.
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior(rememberTopAppBarState())
    val lazyListState = rememberLazyListState()
    val scope = rememberCoroutineScope()

    // These states are created once here and the same objects are handed to every message item, so
    // whatever one item writes into them is seen by all items. The max height starts at 300dp.
    val imageBitmap = remember { mutableStateOf<Bitmap?>(null) }
    val imageMaxHeight = remember { mutableStateOf<Dp>(300.dp) }

    // This uses plain remember, unlike the saveable flags further down, so an open session-info
    // dialog is closed again after the activity is recreated.
    var showCopiedSessionId =
        remember { mutableStateOf(false) }

    // This is composed outside both scaffolds, so a long press works from either branch's bar that
    // has the gesture; composing the dialog writes to the clipboard on each pass.
    if (showCopiedSessionId.value) {
        CopiedSessionInfoToClipboardDialog(conversationViewModel.sessionID, conversationViewModel.traceID ?: "") {
            showCopiedSessionId.value = false
        }
    }

    // The placeholder bar uses ChatAppBar defaults, so it has an empty title and no report action.
    // The let below runs only on a non-null value, so at most one scaffold is composed.
    if (scanState.value == null) {
        Scaffold(
            topBar = { ChatAppBar() },
            content = { ScanningOrbAnimMessage() }
        )
    }

    scanState.value?.let { uiState ->
        Scaffold(
            modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
            topBar = {
                ChatAppBar(
                    modifier = Modifier
                        .pointerInput(Unit) {
                            // A long press on the app bar shows the session info
                            detectTapGestures(onLongPress = { showCopiedSessionId.value = true })
                        },
                    title = when (uiState.scanType) {
                        // Only the TEXT scan type gets the content-scanning title; every other
                        // scan type falls through to the image title.
                        ConversationViewModel.ScanType.TEXT -> stringResource(
                            id = R.string.genie_ui_scanning_content
                        )

                        else -> stringResource(id = R.string.genie_ui_scanning_image)
                    },
                    isActionShow = uiState.isReportIssueVisible,
                ) {
                    // This is the same ID pair that the long-press dialog shows and copies.
                    onReportIssue(conversationViewModel.sessionID, conversationViewModel.traceID ?: "")
                }
            },
            contentWindowInsets = ScaffoldDefaults.contentWindowInsets
                .union(WindowInsets.ime)
                .union(WindowInsets.navigationBars),
            content = { paddingValues ->
                val messageCount = uiState.messages.size
                val focusManager = LocalFocusManager.current
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(paddingValues)
                        .pointerInput(Unit) {
                            // A tap on empty space in the column drops focus from the text field,
                            // which also hides its send button through the focus state in
                            // UserInput.
                            detectTapGestures(onTap = { focusManager.clearFocus() })
                        }
                ) {
                    // The pending flag is also handed to the quick-reply handler below, so both
                    // ways of answering share one flag.
                    val isGenieResponsePending = remember { mutableStateOf(false) }
                    val showUserInput = remember { mutableStateOf(true) }
                    val showScanningOrb = remember { mutableStateOf(false) }
                    // The input is hidden and the orb shown while Genie is answering
                    showUserInput.value = conversationViewModel.isNewSession && uiState.isSessionConnected &&
                        !isGenieResponsePending.value
                    // When the session is new and connected, exactly one of input and orb is true.
                    // Otherwise both are false, so an old or disconnected session is shown
                    // read-only with no input.
                    showScanningOrb.value = conversationViewModel.isNewSession && uiState.isSessionConnected &&
                        isGenieResponsePending.value
                    // This is passed as allowMessageFeedback, so message feedback is offered only
                    // for a new, connected session.
                    val showFollowUp = conversationViewModel.isNewSession && uiState.isSessionConnected

                    // With no messages there is no list and no auto-scroll effect. The input area
                    // then sits directly under the bar.
                    if (uiState.messages.isNotEmpty()) {
                        // The effect is keyed on the count, so it reruns only when the number of
                        // messages changes. Index messageCount is the slot just after the last
                        // message, where the orb item sits when shown. With 3 messages at indices
                        // 0 to 2, the target is 3.
                        LaunchedEffect(messageCount) {
                            lazyListState.animateScrollToItem(messageCount)
                        }
                        LazyColumn(
                            modifier = Modifier
                                .testTag("message list")
                                .weight(1f)
                                .fillMaxWidth(),
                            state = lazyListState,
                        ) {
                            // All messages share one bitmap and one max height.
                            items(uiState.messages) { message ->
                                ChatConversationItemContent(
                                    item = message,
                                    image = imageBitmap,
                                    imageMaxHeight = imageMaxHeight,
                                    allowMessageFeedback = showFollowUp,
                                    conversationViewModel = conversationViewModel,
                                    onClickLink = onClickLink,
                                    onClickShare = onClickShare,
                                )
                            }
                            // The orb is appended after the messages as its own list item, so it
                            // scrolls together with them.
                            if (showScanningOrb.value) {
                                item { ScanningOrbAnimMessage() }
                            }
                        }
                    }

                    // Blank text, whether empty or whitespace only, is dropped here. The pending
                    // flag stays true until the Job returned by sendMessage completes, so the
                    // input stays hidden for the whole send. postUserDidInteractWithChat runs
                    // right away and does not wait for that Job.
                    fun sendMessageAndWaitUntilComplete(messageText: String) {
                        if (messageText.isBlank()) {
                            return
                        }
                        scope.launch {
                            isGenieResponsePending.value = true
                            conversationViewModel.sendMessage(messageText).join()
                            isGenieResponsePending.value = false
                        }
                        conversationViewModel.postUserDidInteractWithChat()
                    }

                    // Hiding the input removes UserInput from composition, so its remembered text
                    // is discarded. The field comes back empty after a non-blank send.
                    if (showUserInput.value) {
                        val replyOptionTexts = mutableListOf<String>()
                        uiState.replyOptions?.forEach { replyOptionTexts.add(it.text) }
                        // resetScroll scrolls to the same slot as the effect above, using the
                        // message count captured in this composition.
                        UserInput(
                            replyOptions = uiState.replyOptions?.toList(),
                            onOptionClick = ChatConversationOptionSelected(conversationViewModel, scope, isGenieResponsePending),
                            onMessageSent = { sendMessageAndWaitUntilComplete(it) },
                            resetScroll = {
                                scope.launch { lazyListState.animateScrollToItem(messageCount) }
                            },
                        )
                    }
                }

                if (sendMessageFailed.value) {
                    // The toast is raised during composition whenever the collected flag is true.
                    // resetSendMessageFailed is called in the same pass, right after showing it.
                    Toast.makeText(
                        LocalContext.current,
                        R.string.genie_ui_send_message_failed,
                        Toast.LENGTH_SHORT
                    ).show()
                    conversationViewModel.resetSendMessageFailed()
                }

                val showDismissDialog = remember { mutableStateOf(false) }
                val hadDismissedDismissDialog = rememberSaveable { mutableStateOf(false) }
                LaunchedEffect(uiState.isSessionConnected) {
                    // The effect restarts when the connection changes. The snapshotFlow
                    // re-evaluates whenever the dismissed flag flips. The dialog shows only for a
                    // session opened as live that is not connected, and only until the user
                    // dismisses it.
                    snapshotFlow { hadDismissedDismissDialog.value }.collect { hadDismissed ->
                        showDismissDialog.value =
                            conversationViewModel.isNewSession && !uiState.isSessionConnected && !hadDismissed
                    }
                }
                if (showDismissDialog.value) {
                    // Dismissing sets the saveable flag. The snapshotFlow above sees the change
                    // and hides the dialog, and because the flag survives recreation, the dialog
                    // stays dismissed for a disconnected session.
                    DismissDialog(onDismiss = { hadDismissedDismissDialog.value = true })
                }
            }
        )
    }

    // AppReview is composed on every pass in both branches, so the review prompt does not depend
    // on uiState being loaded.
    AppReview(conversationViewModel)
}

@Composable
fun AppReview(conversationViewModel: ConversationViewModel) {
    // The value is null until the LiveData holds a review object, and only then is a launch
    // attempted.
    val reviewInfo = conversationViewModel.reviewInfo.observeAsState()
    val didLaunchAppReview = rememberSaveable { mutableStateOf(false) }
    // The context must be an Activity, because launchReviewFlow needs one. The flag is set right
    // after the request rather than on completion, so a failed flow is not retried while the saved
    // state lasts.
    reviewInfo.value?.let {
        if (!didLaunchAppReview.value) {
            conversationViewModel.reviewManager.launchReviewFlow(
                LocalContext.current as Activity, it
            ).addOnCompleteListener(::onReviewFlowComplete)
            didLaunchAppReview.value = true
        }
    }
}

/**
 * On failure the message is logged, and the exception is reported only when the task carries one.
 */
fun onReviewFlowComplete(task: Task<Void?>) {
    if (task.isSuccessful) {
        Logger.d("AppReview", "App review flow launch requested successfully")
    } else {
        Logger.d("AppReview", "App review flow launch request failed ${task.exception}")
        task.exception?.let {
            ErrorReporter.getInstance().recordException(it)
        }
    }
}

/**
 * The defaults give an empty title, no action and a no-op click, which is what the placeholder
 * scaffold relies on.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChatAppBar(
    modifier: Modifier = Modifier,
    title: String = "",
    isActionShow: Boolean = false,
    onReportIssueClick: () -> Unit = {},
) {
    CenterAlignedTopAppBar(
        title = {
            SmallTitleText(
                text = title,
                color = GenieTheme.colorScheme.buttonTextDarkInverse
            )
        },
        modifier = modifier,
        actions = {
            if (isActionShow) {
                // Padding comes before shadow and clickable, so both the shadow and the tap area
                // lie inside the 16dp margin.
                Image(
                    imageVector = ImageVector.vectorResource(id = R.drawable.ic_report_issue),
                    contentDescription = "report issue",
                    modifier = Modifier
                        .padding(16.dp)
                        .shadow(
                            elevation = 3.dp,
                            shape = CircleShape
                        )
                        .clickable { onReportIssueClick.invoke() }
                        .testTag("report issue button")
                )
            }
        }
    )
}

@Composable
private fun DefaultSpacer() {
    // Padding of 8dp on every side of an empty spacer leaves a 16dp gap; a spacer follows every
    // button, the last one included.
    Spacer(Modifier.padding(8.dp))
}

@Composable
fun DismissDialog(onDismiss: () -> Unit = {}) {
    // The strings are read through the context instead of stringResource.
    val context = LocalContext.current
    val title = context.getString(R.string.genie_ui_initial_ref_dialog_title)
    val content = context.getString(R.string.genie_ui_initial_ref_dialog_content)
    // The dialog has a single button, and onDismiss is its only action.
    GenieAlertDialog(
        titleText = title,
        content = content,
        actionBtnTextList = listOf(
            context.getString(R.string.genie_ui_got_it) to onDismiss
        )
    )
}

@Composable
fun CopiedSessionInfoToClipboardDialog(sessionID: String, traceID: String, onDismiss: () -> Unit = {}) {
    // The clipboard is written during composition, so each recomposition of this dialog copies
    // again. The safe cast skips the copy silently when the service is not a ClipboardManager.
    val context = LocalContext.current

    (context.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as? android.content.ClipboardManager)?.setPrimaryClip(
        android.content.ClipData.newPlainText("Session Info", "Session ID: $sessionID\tTrace ID: $traceID")
    )

    val title = context.getString(R.string.copied_session_info)
    // The clip separates the IDs with a tab, while the dialog shows a blank line between them.
    // With session "s1" and no trace, the text reads "Session ID: s1", a blank line, then "Trace
    // ID: ".
    val content = "Session ID: $sessionID\n" + "\n" + "Trace ID: $traceID"
    GenieAlertDialog(
        titleText = title,
        content = content,
        actionBtnTextList = listOf(
            context.getString(R.string.ok_already) to onDismiss
        )
    )
}

@Composable
fun ScanningOrbAnimMessage() {
    // The spinner is drawn in a bubble with isUserMe false, the same kind of bubble used for both
    // the placeholder and the pending reply.
    ChatBubble(isUserMe = false) {
        CircularProgressIndicator()
    }
}

@Composable
fun QuickReplyOptions(
    replyOptions: List<ChatResponse.Option>,
    onOptionClick: (ChatResponse.Option) -> Unit
) {
    // Options scroll sideways in one row instead of wrapping, so any number of them fits at the
    // fixed 44dp height.
    val scrollState = rememberScrollState()
    Row(
        modifier = Modifier
            .padding(top = 16.dp, start = 16.dp, end = 16.dp)
            .horizontalScroll(scrollState)
    ) {
        // Each button passes its own option object back, not just its text.
        replyOptions.forEach { replyOption ->
            GenieSecondaryButton(
                text = replyOption.text,
                modifier = Modifier.height(44.dp),
                onClick = { onOptionClick(replyOption) }
            )
            DefaultSpacer()
        }
    }
}

@Composable
fun UserInput(
    modifier: Modifier = Modifier,
    replyOptions: List<ChatResponse.Option>?,
    onOptionClick: (ChatResponse.Option) -> Unit,
    onMessageSent: (String) -> Unit,
    resetScroll: () -> Unit = {},
) {
    // UserInput calls onMessageSent with the raw text; filtering blank text is left to the caller.
    Surface(
        color = GenieTheme.colorScheme.chatBackground
    ) {
        Column(modifier = modifier.testTag("user input")) {
            // A null or empty list leaves out the quick-reply row entirely.
            if (!replyOptions.isNullOrEmpty()) {
                QuickReplyOptions(replyOptions = replyOptions, onOptionClick = onOptionClick)
            }
            // The text lives only here, so it is lost whenever this composable leaves composition.
            val textState = remember { mutableStateOf("") }
            val onFocus = remember {
                mutableStateOf( false)
            }
            TextField(
                modifier = modifier
                    .fillMaxWidth()
                    .testTag("text field")
                    .padding(16.dp)
                    .height(36.dp)
                    .onFocusChanged { focusState ->
                        onFocus.value = focusState.isFocused
                        // resetScroll runs on every focus change, both gaining and losing focus.
                        resetScroll()
                    }
                    .then(
                        if (onFocus.value) {
                            // This is applied after the fixed 36dp height, and only the focused
                            // case adds a full-width constraint.
                            Modifier.fillMaxWidth()
                        } else {
                            Modifier.height(IntrinsicSize.Min)
                        }
                    ),
                value = textState.value,
                onValueChange = { newMessage ->
                    textState.value = newMessage
                },
                maxLines = 1,
                shape = RoundedCornerShape(50.dp),
                textStyle = GenieTheme.typography.textStyleBody1.copy(
                    color = GenieTheme.colorScheme.textColorPrimary
                ),
                placeholder = {
                    Text(text = stringResource(id = R.string.genie_ui_input_placeholder))
                },
                trailingIcon = {
                    if (onFocus.value) {
                        // The send button exists only while the field is focused. The keyboard's
                        // Send action below calls onMessageSent the same way.
                        IconButton(onClick = { onMessageSent(textState.value) }) {
                            Icon(imageVector = Icons.Filled.Send, contentDescription = "send")
                        }
                    }
                },
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.Sentences,
                    keyboardType = KeyboardType.Text,
                    imeAction = androidx.compose.ui.text.input.ImeAction.Send,
                ),
                keyboardActions = KeyboardActions(
                    onSend = {
                        onMessageSent(textState.value)
                    }),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedContainerColor = GenieTheme.colorScheme.textFieldBackground,
                    unfocusedContainerColor = GenieTheme.colorScheme.textFieldBackground,
                    disabledContainerColor = GenieTheme.colorScheme.textFieldBackground,
                    cursorColor = GenieTheme.colorScheme.cursor,
                    focusedBorderColor = GenieTheme.colorScheme.textFieldBorder,
                    unfocusedBorderColor = GenieTheme.colorScheme.textFieldBorder,
                ),
            )
        }
    }
}
