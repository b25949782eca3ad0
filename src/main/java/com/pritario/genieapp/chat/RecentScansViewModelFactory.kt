/*
 * Creates a RecentScansViewModel, whatever class is requested.
 */
package com.pritario.genieapp.chat

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class RecentScansViewModelFactory(private val application: Application) : ViewModelProvider.Factory {
    /**
     * Because the cast is unchecked, a different modelClass fails only where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = RecentScansViewModel(application) as T
}
