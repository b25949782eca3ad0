/*
 * Declares a single Preferences DataStore, saved as app_security_pref, that copies the old
 * genie_pref SharedPreferences into itself on first access.
 */
package com.pritario.feature.genie.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

val Context.genieDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "app_security_pref",
    produceMigrations = { context ->
        listOf(SharedPreferencesMigration(context, "genie_pref"))
    }
)
