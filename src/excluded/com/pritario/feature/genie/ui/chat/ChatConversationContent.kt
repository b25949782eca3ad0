/*
 * Renders the chat body: a message list that follows the newest message, a user input bar, a toast
 * when a send fails, and a dismiss dialog when a new session is disconnected. On every
 * recomposition, two local flags are rebuilt from the view model's isNewSession,
 * uiState.isSessionConnected and a pending flag. The input bar sends text and options through
 * sendMessageAndWaitUntilComplete. That call keeps the pending flag true until the send job
 * finishes, which hides the input and marks the list as waiting.
 */
package com.pritario.feature.genie.ui.chat

import android.graphics.Bitmap
import android.widget.Toast
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import com.pritario.genieapp.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.ArrayList

@Composable
internal fun ChatConversationContent(
    paddingValues: PaddingValues,
    uiState: ConversationViewModel.UiState,
    conversationViewModel: ConversationViewModel,
    scrollState: LazyListState,
    imageMaxHeight: MutableState<Dp>,
    image: MutableState<Bitmap?>,
    onClickLink: (linkResId: Long) -> Unit,
    scope: CoroutineScope,
    onReportIssue: (reason: String, rating: String) -> Unit,
    isSendMessageFailed: State<Boolean>,
) {
    // This count is taken at composition and reused as the scroll effect key and inside
    // resetScroll.
    val size = uiState.messages.size
    val focusManager = LocalFocusManager.current
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)
            .pointerInput(Unit) {
                // A tap anywhere in the column clears the current focus.
                detectTapGestures(onTap = { focusManager.clearFocus() })
            },
    ) {
        // This flag is true only while a send started by sendMessageAndWaitUntilComplete is still
        // running. It is remembered but not saved, so it resets when the activity is recreated.
        val isGenieResponsePending = remember { mutableStateOf(false) }
        val isGenieResponseCompleted = remember { mutableStateOf(true) } // needed to show/hide user input
        val isWaitingForGenie = remember { mutableStateOf(false) }

        // For a new, connected session with nothing pending this is true, so the input shows. When
        // a send is pending it becomes false. For an old or disconnected session it is always
        // false.
        isGenieResponseCompleted.value =
            conversationViewModel.isNewSession && uiState.isSessionConnected && isGenieResponsePending.value.not()

        // When a new session is connected this is the opposite of the flag above. It is passed to
        // each DisplayNode.
        isWaitingForGenie.value =
            conversationViewModel.isNewSession && uiState.isSessionConnected && isGenieResponsePending.value

        val isNewSessionConnected = conversationViewModel.isNewSession && uiState.isSessionConnected
        if (uiState.messages.isNotEmpty()) {
            // Keep the newest message in view whenever the message count changes
            LaunchedEffect(size) {
                // Sizes start at one and indexes at zero, so 5 messages scroll to index 4. The
                // isNotEmpty guard means the target is never -1.
                scrollState.animateScrollToItem(size - 1)
            }
            LazyColumn(
                modifier = Modifier
                    .testTag("message list")
                    .weight(1f)
                    .fillMaxWidth(),
                state = scrollState,
            ) {
                // Any message that is not a GenieMessage, even an unknown type, is shown as a User
                // message.
                itemsIndexed(uiState.messages) { index, message ->
                    val type = when (message) {
                        is GenieMessage -> MessageType.Genie

                        is User -> MessageType.User

                        else -> MessageType.User
                    }
                    DisplayNode(
                        message,
                        uiState,
                        conversationViewModel,
                        index,
                        type,
                        imageMaxHeight,
                        image,
                        isNewSessionConnected,
                        isWaitingForGenie,
                        scope,
                        onClickLink,
                    )
                }
            }
        }
        // The input bar is hidden while a reply is pending and whenever the session is not both
        // new and connected.
        if (isGenieResponseCompleted.value) {
            val optionTexts = ArrayList<String>()
            uiState.options?.forEach { optionTexts.add(it.text) }
            // Typed messages and chosen options take the same send path. Blank content is ignored
            // there.
            UserInput(
                options = uiState.options?.toList(),
                onMessageSent = { content ->
                    sendMessageAndWaitUntilComplete(scope, conversationViewModel, isGenieResponsePending, content)
                },
                onOptionSelected = { option ->
                    sendMessageAndWaitUntilComplete(scope, conversationViewModel, isGenieResponsePending, option)
                },
                resetScroll = {
                    scope.launch { scrollState.animateScrollToItem(size) }
                },
                onReportIssue = { reason, rating -> onReportIssue(reason, rating) },
            )
        }
    }
    // When the failure flag is set, a short toast is shown and the view model's isSending is set
    // back to false.
    if (isSendMessageFailed.value) {
        val context = LocalContext.current
        Toast.makeText(context, R.string.toast_send_msg_failed, Toast.LENGTH_SHORT).show()
        conversationViewModel.isSending.value = false
    }

    val showDismissDialog = remember { mutableStateOf(false) }
    // The saved flag survives recreation, so once the dialog is dismissed it stays hidden for this
    // screen.
    val hadDismissedDismissDialog = rememberSaveable { mutableStateOf(false) }
    // Decide after a short delay whether the dismiss dialog should be shown
    LaunchedEffect(uiState.isSessionConnected) {
        // The effect restarts on every connection change, which cancels a pending check. A
        // disconnect followed by a reconnect within one second never shows the dialog.
        kotlinx.coroutines.delay(1000)
        showDismissDialog.value =
            conversationViewModel.isNewSession && uiState.isSessionConnected.not() &&
                hadDismissedDismissDialog.value.not()
    }
    if (showDismissDialog.value) {
        // Dismissing only records the saved flag, which stops later effect runs from setting the
        // dialog visible.
        DismissDialog {
            hadDismissedDismissDialog.value = true
        }
    }
}
