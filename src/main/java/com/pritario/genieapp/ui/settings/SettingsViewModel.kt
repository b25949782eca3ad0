package com.pritario.genieapp.ui.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.pritario.genieapp.data.GeniePreferencesRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Handles user pref updates via the view.
 */
class SettingsViewModel(
  private val preferencesRepository: GeniePreferencesRepository,
  private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : ViewModel() {

  val userName: LiveData<String> by lazy {
    flow {
      preferencesRepository.preferencesFlow.collect {
        // A missing name is shown as an empty string.
        emit(it.userName ?: "")
      }
    }.asLiveData()
  }

  fun onUserNameUpdated(userName: String?) {
    viewModelScope.launch {
      withContext(ioDispatcher) {
        userName?.let {
          preferencesRepository.setUserName(it.trim())
        }
        // A null name leaves the stored name untouched but still marks it unconfigured; a blank one,
        // stored empty, is unconfigured too.
        val isUserNameConfigured = !userName.isNullOrBlank()
        preferencesRepository.setIsUserNameConfigured(isUserNameConfigured)
      }
    }
  }
}
