package com.pritario.genieapp.ui.onboard.configureusername

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp

import com.pritario.genie.component.BodyText
import com.pritario.genie.component.ExtraLargeTitleText
import com.pritario.genie.component.GeniePrimaryVariantButton
import com.pritario.genie.component.GenieScanAnimation
import com.pritario.genie.component.GenieTextButton
import com.pritario.genie.component.TopWaveBackground
import com.pritario.genieapp.R
import com.pritario.genie.theme.GenieTheme
import com.pritario.genieapp.chat.AnimationType
import com.pritario.genieapp.chat.ResourcesProvider

/**
 * Calls onUserNameConfigured with the trimmed, non-blank name from the Let's Go button, or with
 * null when the user skips.
 */
@Composable
fun ConfigureUserNameScreen(
    resourcesProvider: ResourcesProvider,
    onUserNameConfigured: (String?) -> Unit = {},
) {
    // The one source of the typed name, shared by the input field (which writes it) and the Let's
    // Go button (which reads it).
    val userName = remember {
        mutableStateOf("")
    }
    val focusManager = LocalFocusManager.current

    TopWaveBackground {
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp)
                // Tapping anywhere on the screen dismisses the keyboard
                .pointerInput(Unit) {
                    // The Unit key keeps this tap detector running across recompositions instead
                    // of restarting it.
                    detectTapGestures(
                        onTap = {
                            focusManager.clearFocus()
                        }
                    )
                },
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            DefaultSpacer()
            GenieScanAnimation(
                width = 200.dp,
                height = 200.dp,
                animationType = AnimationType.Scan
            )
            DefaultSpacer()
            ExtraLargeTitleText(text = resourcesProvider.getString(R.string.get_to_know_you))
            DefaultSpacer()
            BodyText(
                text = resourcesProvider.getString(R.string.get_to_know_you_description),
                color = GenieTheme.chatScreenColorScheme.descriptionTextColor
            )
            DefaultSpacer()
            // The field gets the MutableState itself so its edits land straight in the state that
            // the button below reads.
            UserNameInputText(
                userName = userName,
                resourcesProvider = resourcesProvider,
                modifier = Modifier.testTag("user name input text")
            )
            DefaultSpacer()
            // Passes the current value so the button recomposes, and is enabled or disabled, as
            // the text changes.
            SetUserNameButton(
                userName = userName.value,
                resourcesProvider = resourcesProvider,
                onClick = {
                    onUserNameConfigured(userName.value.trim())
                }
            )
            DefaultSpacer()
            SkipUserNameButton(
                resourcesProvider = resourcesProvider,
                onClick = { onUserNameConfigured(null) }
            )
            DefaultSpacer()
        }
    }
}

@Composable
fun DefaultSpacer() {
    // Padding on an empty Spacer gives it 15dp above and 15dp below, so 30dp of height.
    Spacer(modifier = Modifier.padding(vertical = 15.dp))
}

@Composable
fun SetUserNameButton(
    userName: String,
    resourcesProvider: ResourcesProvider,
    onClick: () -> Unit,
) {
    GeniePrimaryVariantButton(
        text = resourcesProvider.getString(R.string.lets_go),
        modifier = Modifier.fillMaxWidth(),
        enabled = userName.isNotBlank(),
        onClick = onClick
    )
}

@Composable
fun SkipUserNameButton(
    resourcesProvider: ResourcesProvider,
    onClick: () -> Unit
) {
    GenieTextButton(
        modifier = Modifier.fillMaxWidth(),
        text = resourcesProvider.getString(R.string.skip),
        onClick = onClick
    )
}

@Composable
fun UserNameInputText(
    userName: MutableState<String>,
    resourcesProvider: ResourcesProvider,
    modifier: Modifier = Modifier,
) {
    val textSelectionColors = TextSelectionColors(
        handleColor = GenieTheme.chatScreenColorScheme.selectionHandleColor,
        backgroundColor = GenieTheme.chatScreenColorScheme.selectionBackgroundColor
    )

    // TextField reads its selection handle and highlight colours from LocalTextSelectionColors, so
    // they are provided here.
    CompositionLocalProvider(LocalTextSelectionColors provides textSelectionColors) {
        TextField(
            value = userName.value,
            onValueChange = { userName.value = it.trimStart() },
            modifier = modifier
                .fillMaxWidth()
                .background(GenieTheme.chatScreenColorScheme.fieldContainerColor),
            colors = TextFieldDefaults.colors(
                focusedTextColor = GenieTheme.chatScreenColorScheme.fieldTextColor,
                unfocusedTextColor = GenieTheme.chatScreenColorScheme.fieldTextColor,
                focusedContainerColor = GenieTheme.chatScreenColorScheme.fieldContainerColor,
                unfocusedContainerColor = GenieTheme.chatScreenColorScheme.fieldContainerColor,
                cursorColor = GenieTheme.chatScreenColorScheme.cursorColor,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                focusedPlaceholderColor = GenieTheme.chatScreenColorScheme.placeholderColor,
                unfocusedPlaceholderColor = GenieTheme.chatScreenColorScheme.placeholderColor,
            ),
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Words
            ),
            singleLine = true,
            placeholder = {
                Text(text = resourcesProvider.getString(R.string.your_first_name))
            },
        )
    }
}
