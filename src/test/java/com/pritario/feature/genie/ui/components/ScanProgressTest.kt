/*
 * Checks that ScanningProgressSteps, after being shown complete, runs its steps again once
 * isComplete goes back to false and reaches the step that shows a spinner. The spinner is matched
 * by its progress range semantics, and time is moved by hand on both the main looper and the
 * compose clock.
 */
package com.pritario.feature.genie.ui.components

import android.os.Looper
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createComposeRule
import java.time.Duration
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScanProgressTest {
    /** Launched work waits its turn, as on the device's main thread. */
    @OptIn(ExperimentalTestApi::class)
    @get:Rule
    val compose = createComposeRule(StandardTestDispatcher())

    @Test
    fun aRunAfterACompletedOneStepsAgainUpToTheLastStep() {
        // Observable state, so changing it recomposes the steps with the new isComplete.
        var complete by mutableStateOf(false)
        compose.setContent { ScanningProgressSteps(isComplete = complete) }
        // Any node defining ProgressBarRangeInfo counts as the spinner.
        val spinner = SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo)
        complete = true
        compose.mainClock.advanceTimeBy(100)
        // Shortly after completion, no spinner is shown.
        compose.onNode(spinner).assertDoesNotExist()
        complete = false
        // 200 rounds of 100 ms give 20 s on both clocks, so delays in the steps and the work
        // posted to the looper both get to run.
        repeat(200) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); compose.mainClock.advanceTimeBy(100) }
        compose.onNode(spinner).assertExists()
    }
}
