/*
 * Renders a scrolling onboarding screen where the user reads a license statement, turns on a
 * switch to accept it, and then presses a button that is enabled only while the switch is on. The
 * screen collects the view model's statement text and accepted flag as Compose state, and sends
 * switch changes and tap offsets back to the view model. URLs emitted on the view model's event
 * flow are forwarded to the navigation callback by a launched effect. Ranges of the statement
 * annotated with "type" set to "url" are drawn in the primary color, medium weight and underlined.
 */
package com.pritario.genieapp.ui.onboard.eula

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import com.pritario.genie.component.ExtraLargeTitleText
import com.pritario.genie.component.GeniePrimaryVariantButton
import com.pritario.genie.component.GenieScanAnimation
import com.pritario.genie.component.GenieSwitch
import com.pritario.genieapp.chat.AnimationType
import com.pritario.genieapp.chat.EulaStrings
import com.pritario.genieapp.chat.ResourcesProvider
import java.net.URL

@Composable
fun AcceptEulaScreen(
    resourcesProvider: ResourcesProvider,
    viewModel: AcceptEulaViewModel = viewModel(factory = object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            AcceptEulaViewModel(resourcesProvider) as T
    }),
    onNavigateToExternalLink: (url: URL) -> Unit = {},
    onEulaAccepted: () -> Unit = {}
) {
    // Each new emission of text or of the accepted flag recomposes the screen with the latest
    // value.
    val eulaStatement = viewModel.eulaTextFlow.collectAsState()
    val accepted = viewModel.acceptedFlow.collectAsState()

    // Keyed on Unit, so the collector starts once when the screen enters composition, is not
    // restarted by recomposition, and is cancelled when the screen leaves.
    LaunchedEffect(Unit) {
        viewModel.urlEventFlow.collect { url ->
            onNavigateToExternalLink(url)
        }
    }

    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .background(color = MaterialTheme.colorScheme.background),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier =
                Modifier
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            DefaultSpacer()

            GenieScanAnimation(
                width = 200.dp,
                height = 200.dp,
                animationType = AnimationType.Scan
            )

            DefaultSpacer()

            ExtraLargeTitleText(text = resourcesProvider.getString(EulaStrings.EULA_SCREEN_TITLE))

            DefaultSpacer()

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // The statement takes weight 1 in this row, so the switch keeps its own width and
                // the text wraps in the space that is left.
                EulaStatement(
                    eulaStatement = eulaStatement,
                    modifier = Modifier.testTag("eula statement"),
                    onClicked = { viewModel.onEulaStatementClicked(it) }
                )

                DefaultSpacer()

                // The switch only reports the new value to the view model, and it shows that value
                // once acceptedFlow emits it back through accepted.
                GenieSwitch(
                    isChecked = accepted.value,
                    onCheckedChange = { accepted ->
                        viewModel.setAccepted(accepted)
                    },
                    modifier = Modifier.testTag("confirmed eula toggle")
                )
            }

            DefaultSpacer()

            // Clicking the button leaves the view model untouched and only calls onEulaAccepted,
            // and the button stays disabled while accepted.value is false.
            AcceptEulaButton(
                isEulaConfirmed = accepted.value,
                resourcesProvider = resourcesProvider,
                Modifier.testTag("accept eula button")
            ) {
                onEulaAccepted()
            }

            DefaultSpacer()
        }
    }
}

@Composable
private fun linkSpanStyle() =
    SpanStyle(
        color = MaterialTheme.colorScheme.primary,
        fontWeight = FontWeight.Medium,
        textDecoration = TextDecoration.Underline
    )

// Applies the link style to every range annotated as "type" = "url".
@Composable
private fun styleEulaStatement(text: AnnotatedString): AnnotatedString {
    // The builder starts from the incoming text with its existing spans and annotations, so the
    // link style is layered on top of them.
    val annotatedString = AnnotatedString.Builder(text)
    // Annotations over the whole text are read, and any item other than "url" is ignored. For
    // example, a "url" annotation with start 10 and end 24 styles characters 10 through 23.
    text.getStringAnnotations("type", 0, text.length).forEach {
        when (it.item) {
            "url" -> annotatedString.addStyle(linkSpanStyle(), it.start, it.end)
        }
    }
    return annotatedString.toAnnotatedString()
}

@Composable
private fun RowScope.EulaStatement(
    eulaStatement: State<AnnotatedString>,
    modifier: Modifier = Modifier,
    onClicked: (offset: Int) -> Unit
) {
    // Styling is rebuilt from the current state value on every recomposition.
    val styledEulaStatement = styleEulaStatement(eulaStatement.value)

    ClickableText(
        text = styledEulaStatement,
        style =
            MaterialTheme.typography.bodyLarge.copy(
                color = MaterialTheme.colorScheme.onSurface
            ),
        modifier =
            modifier.weight(1f),
        onClick = { offset ->
            onClicked(offset)
        }
    )
}

@Composable
private fun DefaultSpacer() {
    // Padding of 15dp on every side of an empty spacer takes 30dp in each direction. That gives a
    // 30dp vertical gap in the Column and a 30dp horizontal gap between the text and the switch in
    // the Row.
    Spacer(modifier = Modifier.padding(15.dp))
}

@Composable
fun AcceptEulaButton(
    isEulaConfirmed: Boolean,
    resourcesProvider: ResourcesProvider,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    GeniePrimaryVariantButton(
        text = resourcesProvider.getString(EulaStrings.EULA_SCREEN_ACCEPT_BUTTON),
        modifier = modifier.fillMaxWidth(),
        enabled = isEulaConfirmed,
        onClick = onClick,
    )
}
