/*
 * Hosts the Compose screen for starting a new text or image scan inside a fragment. onCreateView
 * returns a ComposeView whose content is NewAddScreen, wrapped in the app theme and a wave
 * background. Each of the four click callbacks only calls a navigation extension on the
 * NavController that is looked up from that ComposeView, so the fragment keeps no state of its
 * own. The feature object is taken from ServiceLocator when the content is composed.
 */
package com.pritario.feature.genie.ui.newscan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.Navigation
import com.pritario.feature.genie.ui.navigation.navigateImageScan
import com.pritario.feature.genie.ui.navigation.navigateImageScanWithFirstTimeUX
import com.pritario.feature.genie.ui.navigation.navigateTextScan
import com.pritario.feature.genie.ui.navigation.navigateTextScanWithFirstTimeUX
import com.pritario.genie.component.BottomWaveBackground
import com.pritario.genie.theme.GenieTheme
import com.pritario.genieapp.chat.BaseFragment
import com.pritario.genieapp.chat.ServiceLocator

/**
 * New Scan Fragment
 *
 * This fragment hosts the NewAddScreen composable, which displays the
 * interface for starting text and image scans.
 */
internal class NewScanFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Disposing when the view tree's lifecycle is destroyed ties the composition to the
            // fragment's view rather than the fragment, so it is released when the view is torn
            // down and built again on the next onCreateView.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                GenieTheme {
                    BottomWaveBackground {
                        // Composition runs only after the ComposeView is attached, so looking up
                        // the controller from this view to the enclosing navigation host is done
                        // here and not before the view is returned.
                        val navController = Navigation.findNavController(this@apply)
                        // The plain scan callbacks use the normal routes, with image scans passing
                        // the chosen URI and both flags false, while the example callbacks go to
                        // the first-time UX routes; the examples bottom sheet starts collapsed.
                        NewAddScreen(
                            feature = ServiceLocator.getFeature(requireContext()),
                            launchWithExpandedExamplesBottomSheet = false,
                            onScanTextClick = {
                                navController.navigateTextScan()
                            },
                            onScanImageClick = { imageUri ->
                                navController.navigateImageScan(imageUri, false, false)
                            },
                            onScanExampleTextClick = {
                                navController.navigateTextScanWithFirstTimeUX()
                            },
                            onScanExampleImageClick = {
                                navController.navigateImageScanWithFirstTimeUX()
                            }
                        )
                    }
                }
            }
        }
    }
}
