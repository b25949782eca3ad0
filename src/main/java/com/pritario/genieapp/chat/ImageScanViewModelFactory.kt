/*
 * A ViewModel factory that passes the image data, the scan and first-run flags, and an
 * upload-failure callback into ImageScanViewModel, whose constructor needs these arguments.
 */
package com.pritario.genieapp.chat

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.pritario.feature.genie.GenieFeature
import com.pritario.feature.genie.ui.imagescan.ImageScanViewModel

class ImageScanViewModelFactory(
    private val application: Application,
    private val feature: GenieFeature,
    private val imageBase64UriString: String,
    private val scanImmediately: Boolean,
    private val isFirstTimeUX: Boolean,
    private val navigateOnUnrecoverableUploadFailure: (Boolean) -> Unit
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also matches a request for a supertype of ImageScanViewModel. Any class
        // outside that hierarchy falls through to the plain Exception below.
        if (modelClass.isAssignableFrom(ImageScanViewModel::class.java)) {
            return ImageScanViewModel(
                application,
                feature,
                imageBase64UriString,
                scanImmediately,
                isFirstTimeUX,
                navigateOnUnrecoverableUploadFailure
            ) as T
        }
        throw Exception("Unexpected view model class")
    }
}
