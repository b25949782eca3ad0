package com.pritario.feature.genie.ui.navigation

import android.app.Application
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.pritario.feature.genie.ui.textscan.TextScanScreen
import com.pritario.feature.genie.ui.textscan.TextScanViewModel
import com.pritario.genieapp.chat.Action4
import com.pritario.genieapp.chat.ComposableScope
import com.pritario.genieapp.chat.CreationExtras
import com.pritario.genieapp.chat.TextScanViewModelFactory
import com.pritario.genieapp.chat.Unit
import com.pritario.genieapp.chat.ViewModelResolver

/**
 * Compose content for the text-scan route. It builds the view model from the back-stack arguments.
 */
internal class TextScanRouteContent(
    private val application: Application,
    private val navHostController: NavController
) : Action4<ComposableScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(
        scope: ComposableScope,
        it: NavBackStackEntry,
        composer: Composer,
        changed: Int
    ): Unit {
        // Tracing runs only while ComposerKt.G() is true, and the end call below checks the same
        // flag so start and end stay paired.
        if (ComposerKt.G()) {
            ComposerKt.traceEventStart(
                161126780,
                changed,
                -1,
                "com.pritario.feature.genie.ui.navigation.genieFeatureNavGraph.<anonymous>.<anonymous> (GenieFeatureNavigation.kt:245)"
            )
        }
        // If the arguments bundle is missing, text and textUri stay null and both flags default to
        // false.
        val text = it.f()?.getString("text")
        val textUri = it.f()?.getString("textUri")
        val scanImmediately = it.f()?.getBoolean("scanImmediately") ?: false
        val isFirstTimeUX = it.f()?.getBoolean("isFirstTimeUX") ?: false
        // Built on every composition, with the route flags passed through unchanged.
        val viewModelFactory = TextScanViewModelFactory(
            application = application,
            text = text,
            textUri = textUri,
            scanImmediately = scanImmediately,
            isFirstTimeUX = isFirstTimeUX
        )
        // Group around the view model lookup
        composer.f(1729797275)
        // Without an owner there is no store to hold the view model, so this fails at once.
        val owner = LocalViewModelStoreOwner.INSTANCE.getCurrent(composer, 6)
            ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        // Owners with a default factory supply their own creation extras
        val extras = if (owner is HasDefaultViewModelProviderFactory) owner.e() else CreationExtras.Empty.INSTANCE
        val viewModel =
            ViewModelResolver.resolve(
                TextScanViewModel::class.java,
                owner,
                null as String?,
                viewModelFactory,
                extras,
                composer,
                36936,
                0
            ) as TextScanViewModel
        // Closes the group opened before the lookup and must stay paired with composer.f.
        composer.M()
        // The isFirstTimeUX flag from the route is carried on to the chat screen after a scan.
        TextScanScreen(
            viewModel = viewModel,
            onScanComplete = ScanResultHandler(navHostController, isFirstTimeUX),
            composer = composer,
            composerChanged = 8
        )
        if (ComposerKt.G()) {
            ComposerKt.R()
        }
        return Unit.INSTANCE
    }
}
