/*
 * Persists onboarding flags, the user's name and two scam-detection counters in a Preferences
 * DataStore and exposes them together as one UserPreferences flow. Each setter runs its own edit
 * of a single key, and preferencesFlow emits a fresh UserPreferences whenever stored data changes.
 * No call order is required, because keys that were never written read as defaults.
 */
package com.pritario.genieapp.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.pritario.genieapp.chat.Logger
import com.pritario.genieapp.chat.UserPreferences
import com.pritario.genieapp.chat.createDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import java.io.IOException

/**
 * A repository to store the user preferences using DataStore.
 * 
 * Stores scam detection numbers and the last shown scam detection number.
 */
class GeniePreferencesRepository(private val dataStore: DataStore<Preferences>) {
  /**
   * Convenience constructor that obtains the store from the context through createDataStore, so
   * callers need not build one.
   */
  constructor(context: Context) : this(context.createDataStore())

  /**
   * The string names are what is stored on disk, so renaming one leaves values saved under the old
   * name unreadable.
   */
  object PreferenceKeys {
    val isEulaAcceptedKey = booleanPreferencesKey("is_eula_accepted")
    val isUserNameConfiguredKey = booleanPreferencesKey("is_user_name_configured")
    val userNameKey = stringPreferencesKey("user_name")
    val scamDetectionNumbersKey = intPreferencesKey("scam_detection_numbers")
    val lastShownScamDetectionNumbersKey = intPreferencesKey("last_shown_scam_detection_numbers")
  }

  /**
   * Missing keys map to defaults: both flags become false and the scam count becomes 0. userName
   * and lastShownScamDetectionNumbers stay null, so "never set" is distinguishable from an empty
   * name or 0.
   */
  val preferencesFlow: Flow<UserPreferences> =
    dataStore.data
      .catch {
        Logger.e(TAG, "failed to get preferences", it)
        // An IOException while reading is logged and replaced by empty preferences, so collectors
        // receive all defaults instead of failing; any other error is rethrown and ends the flow.
        if (it is IOException) {
          emit(emptyPreferences())
        } else {
          throw it
        }
      }
      .map { preferences ->
        UserPreferences(
          isEulaAccepted = preferences[PreferenceKeys.isEulaAcceptedKey] ?: false,
          isUserNameConfigured = preferences[PreferenceKeys.isUserNameConfiguredKey] ?: false,
          userName = preferences[PreferenceKeys.userNameKey],
          scamDetectionNumbers = preferences[PreferenceKeys.scamDetectionNumbersKey] ?: 0,
          lastShownScamDetectionNumbers = preferences[PreferenceKeys.lastShownScamDetectionNumbersKey],
        )
      }

  suspend fun setIsEulaAccepted(isEulaAccepted: Boolean) {
    // edit suspends until the change is written, and a failed write surfaces as an exception from
    // this call.
    dataStore.edit { preferences ->
      preferences[PreferenceKeys.isEulaAcceptedKey] = isEulaAccepted
    }
  }

  suspend fun setUserName(name: String) {
    dataStore.edit { preferences ->
      preferences[PreferenceKeys.userNameKey] = name
    }
  }

  suspend fun setIsUserNameConfigured(isUserNameConfigured: Boolean) {
    dataStore.edit { preferences ->
      preferences[PreferenceKeys.isUserNameConfiguredKey] = isUserNameConfigured
    }
  }

  /**
   * Overwrites the stored count rather than adding to it, so incrementing requires reading the
   * current value first.
   */
  suspend fun setScamDetectionNumber(number: Int) {
    dataStore.edit { preferences ->
      preferences[PreferenceKeys.scamDetectionNumbersKey] = number
    }
  }

  suspend fun setLastShownScamDetectionNumber(number: Int) {
    dataStore.edit { preferences ->
      preferences[PreferenceKeys.lastShownScamDetectionNumbersKey] = number
    }
  }

  companion object {
    const val TAG = "GeniePreferencesRepository"
  }
}
