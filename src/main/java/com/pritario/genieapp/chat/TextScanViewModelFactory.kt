/*
 * Builds a TextScanViewModel from the text scan route's arguments for ViewModelProvider, whatever
 * modelClass it is asked for.
 */
package com.pritario.genieapp.chat

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.pritario.feature.genie.ui.textscan.TextScanViewModel

/** The text scan route's arguments; [isFirstTimeUX] starts from the example input. */
class TextScanViewModelFactory(
    private val application: Application,
    private val text: String?,
    private val textUri: String?,
    private val scanImmediately: Boolean,
    private val isFirstTimeUX: Boolean,
) : ViewModelProvider.Factory {
    /**
     * The cast is unchecked: a request for any other ViewModel class fails with a
     * ClassCastException at the caller.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        TextScanViewModel(application, text, textUri, scanImmediately, useExampleInput = isFirstTimeUX) as T
}
