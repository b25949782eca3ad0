package com.pritario.genieapp.chat

/** Keeps the ids handed to it, in memory. */
class SettingsStore {
    private var ids: List<String> = emptyList()

    fun store(ids: List<String>) {
        this.ids = ids
    }
}
