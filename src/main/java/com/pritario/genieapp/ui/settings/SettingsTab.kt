/*
 * Renders the settings screen: an initials badge and the user's name, a rename button, link cards
 * for the privacy notice, terms of service and open-source licenses, and a version line. Clicks
 * set three flags held in composition state: the edit dialog, the license dialog and a debug
 * request. The same function reads them further down, so each tap triggers a recomposition that
 * shows the matching dialog or starts the clipboard copy. The name is read from the view model's
 * LiveData, and a new name is handed to its onUserNameUpdated. License text is loaded only when
 * its dialog opens.
 */
package com.pritario.genieapp.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import androidx.compose.ui.input.pointer.pointerInput
import com.google.firebase.messaging.FirebaseMessaging
import com.pritario.genie.component.GenieEditTextDialog
import com.pritario.genie.component.GenieSettingCardSurface
import com.pritario.genie.component.GenieTertiaryButton
import com.pritario.genie.component.GenieTextviewDialog
import com.pritario.genie.component.SmallBodyText
import com.pritario.genie.component.SmallTitleText
import com.pritario.genie.component.TitleText
import com.pritario.genie.component.TopWaveBackground
import com.pritario.genieapp.chat.ColorPalette
import com.pritario.genieapp.chat.ColorUtils
import com.pritario.genieapp.chat.Logger
import com.pritario.genieapp.chat.StringIds
import com.lanretro.android.machineidentifier.MachineIdentifier
import java.net.URL
import java.util.Locale

/**
 * Fixed 8 dp vertical gap placed between the link cards.
 */
@Composable
fun DefaultSpacer() {
    Spacer(Modifier.height(8.dp))
}

/**
 * Opening external pages is left to the caller through onNavigateToExternalLink, and
 * onGetOpenSourceContent is a suspend loader that is invoked only while the license dialog is
 * showing.
 */
@Composable
fun SettingsTab(
    viewModel: SettingsViewModel,
    onNavigateToExternalLink: (URL) -> Unit,
    onGetOpenSourceContent: suspend () -> String
) {
    // Until the LiveData emits, this state holds null, and the code below turns that into an empty
    // name and empty initials.
    val userNameState = viewModel.userName.observeAsState()
    // The dialog flags and the loaded license text use rememberSaveable, so they survive
    // configuration changes; the debug request below uses plain remember and is dropped on
    // recreation.
    val showEditNameDialog = rememberSaveable { mutableStateOf(false) }
    val showOpenSourceDialog = rememberSaveable { mutableStateOf(false) }
    val openSourceLicenses = rememberSaveable { mutableStateOf("") }
    var getDebugInfo by remember { mutableStateOf(false) }
    TopWaveBackground {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val initialsSize = 60.dp
            Spacer(Modifier.height(60.dp))
            Box(
                modifier = Modifier
                    .size(initialsSize)
                    .clip(CircleShape)
                    .background(
                        color = ColorUtils.colorFromResource(ColorPalette.initialsBackground)
                    )
            ) {
                // Builds initials from the first letter of the first two words. For example, "ada
                // lovelace king" yields "a" and "l", then "AL". Empty pieces from double spaces or
                // an empty name have no first character, so they are dropped, and a null name
                // gives "".
                val name = userNameState.value
                    ?.split(" ")
                    ?.mapNotNull { word ->
                        word.firstOrNull()?.toString()  // Get only the first character of each word
                    }
                    ?.take(2)  // Take only the first two words for initials
                    ?.joinToString("")  // Join them to get the initials
                    ?.uppercase(Locale.getDefault()) ?: ""
                TitleText(
                    text = name,
                    modifier = Modifier.align(Alignment.Center),
                    color = ColorUtils.initialsTextColor(),
                )
            }

            Spacer(Modifier.height(16.dp))
            // Shown as an empty title while no name has arrived.
            val userName = userNameState.value ?: ""
            SmallTitleText(text = userName)
            Spacer(Modifier.height(16.dp))
            val editNameLabel = stringResource(StringIds.settingsEditName)
            GenieTertiaryButton(
                text = editNameLabel,
                modifier = Modifier.padding(bottom = 40.dp),
                enabled = true,
                onClick = { showEditNameDialog.value = true })
            // Both legal cards hand a fixed URL to the caller instead of opening it here.
            GenieSettingCardSurface(
                stringResource(StringIds.privacyNotice),
                linkText = stringResource(StringIds.openLinkLabel),
                onClickLink = {
                    onNavigateToExternalLink(URL("https://www.company.example/privacy/product-privacy-notices/?#app"))
                }
            )
            DefaultSpacer()
            val termsOfServiceLabel = stringResource(StringIds.termsOfService)
            GenieSettingCardSurface(
                termsOfServiceLabel,
                linkText = stringResource(StringIds.openLinkLabel),
                onClickLink = {
                    onNavigateToExternalLink(URL("https://www.company.example/legal/license-services-agreement/"))
                }
            )
            DefaultSpacer()
            val openSourceLicensesLabel = stringResource(StringIds.openSourceLicenses)
            // This card only raises the flag; the actual loading happens in the dialog block
            // further down.
            GenieSettingCardSurface(
                openSourceLicensesLabel,
                linkText = stringResource(StringIds.viewLabel),
                onClickLink = {
                    showOpenSourceDialog.value = true
                }
            )
            Spacer(Modifier.height(16.dp))
            val version = stringResource(StringIds.versionFormat, "1.9.4.240820133")
            // Double-tapping the version text copies debug info to the clipboard
            SmallBodyText(version, modifier = Modifier.pointerInput(Unit) {
                detectTapGestures(
                    onDoubleTap = {
                        getDebugInfo = true
                    }
                )
            })

            Spacer(Modifier.height(130.dp))
        }
        // The rename dialog starts with the current name, or an empty string if none is loaded.
        // Cancel only clears the flag; save passes the entered text to the view model first and
        // then clears it.
        if (showEditNameDialog.value) {
            val editNameLabel = stringResource(StringIds.settingsEditName)
            val enterNewNameLabel = stringResource(StringIds.settingsEnterNewName)
            val saveChangeLabel = stringResource(StringIds.saveChange)
            val cancelLabel = stringResource(StringIds.cancel)
            val negativeClick = { showEditNameDialog.value = false }
            val positiveClick: (String) -> Unit = { name ->
                viewModel.onUserNameUpdated(name)
                showEditNameDialog.value = false
            }
            val curName = userNameState.value ?: ""
            GenieEditTextDialog(
                titleText = editNameLabel,
                labelText = enterNewNameLabel,
                curName,
                saveChangeLabel,
                cancelLabel,
                negativeClick,
                positiveClick,
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.Words,
                ),
            )
        }

        if (showOpenSourceDialog.value) {
            // The key is the state holder, not its value, so it never changes while the dialog is
            // up. The load therefore runs once each time this block enters composition. Until it
            // finishes, the dialog shows whatever text was loaded before, or "" the first time.
            LaunchedEffect(showOpenSourceDialog) {
                openSourceLicenses.value = onGetOpenSourceContent()
            }
            val dialogTitle = stringResource(StringIds.openSourceLicensesTitle)
            GenieTextviewDialog(
                dialogTitle,
                content = openSourceLicenses.value,
                onDismissRequest = { showOpenSourceDialog.value = false },
            )
        }

        // While the flag stays true, this block asks the messaging library for its token. When the
        // request completes, the result is copied to the clipboard.
        if (getDebugInfo) {
            val clipboardManager = LocalClipboardManager.current
            // The clipboard manager is captured during composition so it can be used inside the
            // completion callback, which runs outside composition.
            FirebaseMessaging.getInstance().token
                .addOnCompleteListener { task ->
                    val debugInfo =
                        AnnotatedString("firebase_token=${if (task.isSuccessful) task.result else ""}\n\nmid=${MachineIdentifier.getInstance().mid}")
                    Logger.debug(
                        "SettingsTab",
                        "debug info copied to clipboard"
                    )
                    clipboardManager.setText(debugInfo)
                    // Clearing the flag removes this block from composition, so nothing more is
                    // copied until the next double tap.
                    getDebugInfo = false
                }
        }
    }
}
