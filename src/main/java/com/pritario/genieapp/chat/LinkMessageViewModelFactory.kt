/*
 * Builds a LinkMessageViewModel bound to one link id.
 */
package com.pritario.genieapp.chat

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.pritario.feature.genie.ui.linkmessage.LinkMessageViewModel

class LinkMessageViewModelFactory(private val application: Application, private val linkId: Long) : ViewModelProvider.Factory {
    /**
     * modelClass is ignored, so asking for any other class fails with a ClassCastException where
     * the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = LinkMessageViewModel(application, linkId) as T
}
