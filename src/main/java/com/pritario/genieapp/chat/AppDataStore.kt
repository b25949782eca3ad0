package com.pritario.genieapp.chat

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

private val Context.appPreferences: DataStore<Preferences> by preferencesDataStore(name = "genie_app_pref")

/** The app's one preferences DataStore, whoever asks for it. */
fun Context.createDataStore(): DataStore<Preferences> = applicationContext.appPreferences
