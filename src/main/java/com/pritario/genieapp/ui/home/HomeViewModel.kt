package com.pritario.genieapp.ui.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.pritario.genieapp.chat.ResourceIds
import com.pritario.genieapp.chat.ResourcesProvider
import com.pritario.genieapp.data.GeniePreferencesRepository
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.launch

/**
 * ## HomeViewModel
 * A [ViewModel] of the home screen.
 *
 * Handles:
 * - State being shown by the UI (scam number information).
 * - Manage providing the appropriate strings for the UI that have placeholders filled in.
 *
 * @property [resourcesProvider] A [ResourcesProvider] to fetch string resources.
 */
public class HomeViewModel(
    private val resourcesProvider: ResourcesProvider,
    private val preferencesRepository: GeniePreferencesRepository,
) : ViewModel() {
    /**
     * Because this flow has no distinctUntilChanged, every preferences emission rebuilds the
     * label.
     */
    public val scamNumberLabel: LiveData<String> =
        preferencesRepository
            .preferencesFlow
            .transform { prefs ->
                emit(
                    resourcesProvider.getString(
                        ResourceIds.number_of_scams,
                        prefs.scamDetectionNumbers.toString(),
                    ),
                )
            }.asLiveData()
    /**
     * The pair is compared with equals, so other preference edits never reach observers.
     */
    public val scamNumberInfo =
        preferencesRepository
            .preferencesFlow
            .transform { prefs ->
                emit(Pair(prefs.scamDetectionNumbers, prefs.lastShownScamDetectionNumbers))
            }.distinctUntilChanged()
            .asLiveData()

    public fun updateLastShownScamNumber(scamNumber: Int) {
        // The write is cancelled if the ViewModel is cleared before it finishes.
        viewModelScope.launch {
            preferencesRepository.setLastShownScamDetectionNumber(scamNumber)
        }
    }
}
