/*
 * Shows previously made scans in a fragment whose item taps go to the onClickOnItem callback
 * passed in through the constructor. onCreateView reads a layout choice from the arguments, starts
 * loadScans on the view model on the main dispatcher, and returns a ComposeView. The list screen
 * gets that same view model instance, so it reads whatever loading produced.
 */
package com.pritario.feature.genie.ui.recentscans

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.pritario.genieapp.chat.BaseFragment
import com.pritario.genieapp.chat.RecentScansViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Recent Scans Fragment
 *
 * This fragment hosts the RecentScansScreen composable, which displays
 * a list of previous scans.
 */
internal class RecentScansFragment(val onClickOnItem: (String) -> Unit = {}) : BaseFragment() {

    // Only the value LAYOUT_GRID is ever compared, so any other string, or a bundle without the
    // ARG_LAYOUT key, selects the list.
    companion object {
        private const val ARG_LAYOUT = "layout"
        private const val LAYOUT_GRID = "grid"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Without arguments the grid layout is assumed
        val bundle = arguments ?: bundleOf(ARG_LAYOUT to LAYOUT_GRID)
        // viewModels() scopes the model to the fragment, so a recreated view reuses the same
        // instance and loadScans is called on it again.
        val viewModel: RecentScansViewModel by viewModels()
        // This uses the fragment's lifecycleScope, not the view's, so the loading is cancelled
        // only when the fragment itself is destroyed.
        lifecycleScope.launch(Dispatchers.Main) {
            viewModel.loadScans()
        }

        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Nothing is shown for the grid layout
                if (bundle.getString(ARG_LAYOUT) != LAYOUT_GRID) {
                    // For example, arguments with layout "list" show this screen, while missing
                    // arguments default to "grid" and leave the content empty.
                    RecentScansListScreen(
                        viewModel = viewModel,
                        onClickOnScannedItem = onClickOnItem
                    )
                }
            }
        }
    }

}
