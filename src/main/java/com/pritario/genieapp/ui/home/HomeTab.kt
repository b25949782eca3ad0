/*
 * Builds the home tab: a scaffold with a share action hosts a wave background that holds a
 * counting header, then either an empty-state message or an embedded recent-scans fragment.
 * HomeTab gets the feature from ServiceLocator and observes its persisted-sessions flag to choose
 * between those two bodies. HeaderMessage observes the view model's scam number info and animates
 * the displayed count from the last shown value up to the current one, then reports the target
 * back through updateLastShownScamNumber. getHeaderAnnotatedText builds the header sentence for
 * both the static and the animated paths. The text layout callback feeds back into it to move the
 * number onto its own line.
 */
package com.pritario.genieapp.ui.home

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager

import com.pritario.feature.genie.ui.recentscans.RecentScansFragment
import com.pritario.genie.component.BodyText
import com.pritario.genie.component.SmallBodyText
import com.pritario.genie.component.SmallTitleText
import com.pritario.genie.component.TopWaveBackground
import com.pritario.genieapp.R
import com.pritario.genieapp.chat.ServiceLocator
import com.pritario.genieapp.utils.isProtectionEnabled

import java.text.NumberFormat
import java.util.Locale
import kotlinx.coroutines.awaitCancellation

/**
 * Requires the "RecentScans" entry points to be loaded and non-empty, since the value!! and
 * first() calls below throw otherwise. Only the entry point's fragmentTag is used here.
 */
@Composable
fun HomeTab(
    viewModel: HomeViewModel,
    fragmentManager: FragmentManager,
    onNavigateToChat: (prompt: String) -> Unit = {},
    onShareButtonClicked: () -> Unit = {},
) {
    val context = LocalContext.current
    val genieFeature = ServiceLocator.getFeature(context)
    val entryPoint = genieFeature.getEntryPoints("RecentScans").value!!.first()

    // The initial value of false means the empty-state text shows until the LiveData first emits.
    val hasPersistedSessions by genieFeature.hasPersistedSessions.observeAsState(false)

    // The scaffold's inner padding arrives as `it` and is applied after the horizontal padding, so
    // the column starts below the top bar.
    AppBar(onShareButtonClicked) {
        TopWaveBackground {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .align(Alignment.TopCenter)
                    .padding(horizontal = 20.dp)
                    .padding(it)
            ) {
                // The weights split the column's spare height. With sessions, the header gets 1.5
                // of 3.5 parts and the fragment gets 2, after the unweighted "recent scans" row
                // takes its own height.
                HeaderMessage(
                    viewModel,
                    modifier = Modifier
                        .padding(top = 10.dp, end = 30.dp)
                        .weight(1.5f)
                )

                // When the flag turns true, the AndroidView enters composition and its factory
                // creates a new container. When the flag turns false, the container leaves the
                // layout.
                if (!hasPersistedSessions) {
                    SmallBodyText(
                        text = context.getString(R.string.genie_empty_state_description),
                        modifier = Modifier
                            .weight(1.5f)
                            .padding(30.dp),
                        fontWeight = FontWeight.Bold,
                    )
                } else {
                    Row(
                        modifier = Modifier
                            .padding(start = 5.dp, bottom = 15.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        BodyText(
                            text = context.getString(R.string.recent_scans),
                            modifier = Modifier
                                .weight(1f)
                                .align(Alignment.Bottom)
                        )
                    }
                    // The factory runs once per created view. The fresh id gives the container a
                    // unique target for the fragment transaction, which first removes any fragment
                    // that an earlier view or the system's restore left under the tag.
                    AndroidView(
                        factory = { context ->
                            val containerId = View.generateViewId()
                            FragmentContainerView(context).apply {
                                id = containerId
                                // The chat callback goes in through the constructor, while the
                                // "list" layout choice goes through the arguments bundle.
                                val fragment = RecentScansFragment(onNavigateToChat).apply {
                                    arguments = bundleOf(
                                        "layout" to "list"
                                    )
                                }
                                // commit() queues the transaction on the main thread instead of
                                // running it inside the factory.
                                fragmentManager.beginTransaction()
                                    .apply { fragmentManager.findFragmentByTag(entryPoint.fragmentTag)?.let { remove(it) } }
                                    .add(containerId, fragment, entryPoint.fragmentTag)
                                    .commit()
                            }
                        },
                        modifier = Modifier
                            .weight(2f),
                    )
                }
            }
        }
    }
}

/**
 * Has three outcomes. Missing info shows the sentence with "-" in place of a number. A zero count
 * with protection off shows the view model's label instead. Any other case shows the animated
 * count.
 */
@Composable
fun HeaderMessage(
    viewModel: HomeViewModel,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val scamNumberInfo by viewModel.scamNumberInfo.observeAsState()
    if (scamNumberInfo == null) {
        Text(
            text = getHeaderAnnotatedText(context, 0, false),
            modifier = modifier,
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyMedium,
        )
    } else {
        // The second component may be null, which is why the start value below falls back to 0.
        val (scamNumber, lastShownScamNumber) = scamNumberInfo!!
        if (scamNumber == 0 && !context.isProtectionEnabled()) {
            val description by viewModel.scamNumberLabel.observeAsState("")
            SmallTitleText(
                text = description,
                modifier = modifier
            )
        } else {
            // Starts from the last number the user saw, so a count from 120 to 150 animates only
            // the last 30 steps. It does not restart from zero.
            var animatedNumber by remember { mutableIntStateOf(lastShownScamNumber ?: 0) }

            var lineCount by remember { mutableIntStateOf(0) }
            var needNewLine by remember { mutableStateOf(false) }
            var needSmallTitle by remember { mutableStateOf(false) }

            // Breaks the number onto its own line once the text wraps, and shrinks the style on overflow.
            val onTextLayout = remember {
                { textLayoutResult: TextLayoutResult ->
                    if (!needNewLine) {
                        // The first layout only records a count, because lineCount starts at 0.
                        // For example, a layout of 1 line stores 1. Once a longer number wraps the
                        // text to 2 lines, needNewLine latches true and lineCount stops updating.
                        if (lineCount > 0 && textLayoutResult.lineCount > lineCount) {
                            needNewLine = true
                        }
                        lineCount = textLayoutResult.lineCount
                    }

                    // The smaller style is latched and never switched back, even if a later layout
                    // fits.
                    if (textLayoutResult.didOverflowHeight) {
                        needSmallTitle = true
                    }
                }
            }
            // After needNewLine flips, recomposition rebuilds the text with a line break before
            // the number instead of a space.
            val annotatedString = getHeaderAnnotatedText(context, animatedNumber, needNewLine)

            Text(
                text = annotatedString,
                modifier = modifier,
                color = MaterialTheme.colorScheme.onSurface,
                onTextLayout = onTextLayout,
                style = if (needSmallTitle) {
                    MaterialTheme.typography.bodySmall
                } else {
                    MaterialTheme.typography.bodyMedium
                },
            )

            // The effect runs only while the shown count is below the target. Keying on scamNumber
            // restarts it from wherever the count stopped when a new target arrives. Once the
            // count reaches the target, this branch leaves composition and the effect is
            // cancelled.
            if (animatedNumber < scamNumber) {
                LaunchedEffect(scamNumber) {
                    // For example, going from 120 to 1500 steps animatedNumber through integer
                    // values over one second. Each frame's update recomposes the header text.
                    val animator = ValueAnimator.ofInt(animatedNumber, scamNumber).apply {
                        duration = 1000L // Animation duration in milliseconds
                        addUpdateListener { animation ->
                            animatedNumber = animation.animatedValue as Int
                        }

                        addListener(
                            object : Animator.AnimatorListener {
                                override fun onAnimationStart(animation: Animator) {}

                                // Stores the target so that the next composition of the header
                                // starts from this value.
                                override fun onAnimationEnd(animation: Animator) {
                                    viewModel.updateLastShownScamNumber(scamNumber)
                                }

                                override fun onAnimationCancel(animation: Animator) {}

                                override fun onAnimationRepeat(animation: Animator) {}
                            }
                        )
                    }
                    animator.start()
                    // The animation ends with this effect: when the header leaves or a new number
                    // comes.
                    try {
                        awaitCancellation()
                    } finally {
                        animator.cancel()
                    }
                }
            }
        }
    }
}

/**
 * Wraps the content in a Scaffold whose top bar shows the app name and a share button. The title
 * text is hidden from accessibility services, so screen readers skip it. The bar's inner padding
 * is passed on to the content.
 */
@Composable
@OptIn(ExperimentalMaterial3Api::class, ExperimentalComposeUiApi::class)
private fun AppBar(
    onShareButtonClicked: () -> Unit,
    content: @Composable (PaddingValues) -> Unit,
) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        text = stringResource(id = R.string.app_name),
                        style = MaterialTheme.typography.bodyLarge,
                        modifier = Modifier
                            .semantics { invisibleToUser() },
                    )
                },
                actions = {
                    IconButton(
                        onClick = onShareButtonClicked,
                        colors = IconButtonDefaults.iconButtonColors(
                            containerColor = MaterialTheme.colorScheme.primary
                        ),
                        content = {
                            Icon(
                                imageVector = Icons.Default.Share,
                                contentDescription = stringResource(
                                    id = R.string.preference_title_share_button
                                )
                            )
                        }
                    )
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surface,
                    titleContentColor = MaterialTheme.colorScheme.onBackground,
                    navigationIconContentColor = MaterialTheme.colorScheme.onBackground,
                    actionIconContentColor = MaterialTheme.colorScheme.onBackground,
                ),
            )
        },
        content = {
            content(it)
        },
    )
}

/**
 * Must be composable because it reads the theme, the system dark mode setting and a color
 * resource. It appends three spans in order: the genie_power text, the number span, and the
 * genie_power_content text.
 */
@Composable
private fun getHeaderAnnotatedText(context: Context, number: Int, newLine: Boolean) = buildAnnotatedString {
    val onSurfaceColor = MaterialTheme.colorScheme.onSurface
    // Only the dark theme uses a distinct highlight color. In the light theme the number shares
    // the surrounding color and stands out only by its Medium weight.
    val primaryColor = if (isSystemInDarkTheme()) {
        colorResource(R.color.highlight_dark)
    } else {
        onSurfaceColor
    }

    withStyle(
        style = SpanStyle(color = onSurfaceColor)
    ) {
        append(context.getString(R.string.genie_power))
    }
    withStyle(
        style = SpanStyle(
            color = primaryColor,
            fontWeight = FontWeight.Medium,
        )
    ) {
        // Zero or a negative number shows "-". A positive number uses US grouping regardless of
        // the device locale, so 1234567 becomes "1,234,567".
        val formattedNumber = if (number > 0) {
            NumberFormat.getNumberInstance(Locale.US).format(number)
        } else {
            "-"
        }

        // The separator belongs to the number span, so a line break moves the number to the start
        // of its own line.
        if (newLine) {
            append('\n')
        } else {
            append(" ")
        }

        append(formattedNumber)
    }
    withStyle(
        style = SpanStyle(color = onSurfaceColor)
    ) {
        append(context.getString(R.string.genie_power_content))
    }
}
