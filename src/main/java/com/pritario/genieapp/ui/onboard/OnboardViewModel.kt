/*
 * Exposes two onboarding flags from the repository's preferences flow as LiveData and writes step
 * completion back on the IO dispatcher. Each flag is seeded synchronously at construction, so the
 * first read already has a value, and then follows later flow emissions.
 */
package com.pritario.genieapp.ui.onboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.pritario.genieapp.data.GeniePreferencesRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class OnboardViewModel(private val repository: GeniePreferencesRepository) : ViewModel() {
    val eulaAccepted: LiveData<Boolean>
    val nameConfigurationCompleted: LiveData<Boolean>

    init {
        // runBlocking blocks the constructing thread until the flow's first emission; without this
        // seed, observers would see null until asLiveData delivers a value.
        eulaAccepted = MediatorLiveData<Boolean>().apply {
            // Set initial value directly
            value = runBlocking { repository.preferencesFlow.first().isEulaAccepted }

            // Use addSource with LiveData collection
            val source = repository.preferencesFlow.asLiveData()
            // MediatorLiveData observes this source only while the mediator itself has an active
            // observer.
            addSource(source) { preferences ->
                value = preferences.isEulaAccepted
            }
        }

        nameConfigurationCompleted = MediatorLiveData<Boolean>().apply {
            // Set initial value directly
            value = runBlocking { repository.preferencesFlow.first().isUserNameConfigured }

            // Use addSource with LiveData collection
            val source = repository.preferencesFlow.asLiveData()
            addSource(source) { preferences ->
                value = preferences.isUserNameConfigured
            }
        }
    }

    fun onEulaAccepted() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                repository.setIsEulaAccepted(true)
            }
        }
    }

    /**
     * A null name skips storing a name but still marks the step configured, so onboarding can
     * finish without one.
     */
    fun onNameConfigured(name: String?) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                if (name != null) {
                    repository.setUserName(name)
                }
                repository.setIsUserNameConfigured(true)
            }
        }
    }
}
