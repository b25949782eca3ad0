package com.pritario.genieapp.chat

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The stored sessions for the recent scans list. */
class RecentScansViewModel(application: Application) : AndroidViewModel(application) {
    data class UiState(val items: List<ScannedItem> = emptyList())

    private val _uiState = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = _uiState

    /** Follows the stored sessions, newest first, until the caller's scope ends. */
    suspend fun loadScans() {
        ServiceLocator.database(getApplication()).getAllSessions().collect { sessions ->
            _uiState.value = UiState(
                sessions.sortedByDescending { it.timestamp }.map { ScannedItem(it.sessionId, it.scanFileType, it.timestamp) }
            )
        }
    }
}
