/*
 * Persists a few Genie chat and app-review values in a Preferences DataStore and exposes them as
 * flows plus suspend setters. Each reader maps every DataStore snapshot to one value. If reading
 * fails with an IOException, the reader logs it and continues from empty preferences, so
 * collectors see the default (false or null); any other exception is rethrown to the collector.
 * Each setter runs one atomic edit transaction.
 */
package com.pritario.feature.genie.data

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.pritario.genieapp.chat.Logger
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

class GeniePreferencesRepository(private val dataStore: DataStore<Preferences>) {
    companion object

    /**
     * These strings are the stored keys, so renaming one makes previously saved values
     * unreachable.
     */
    object Keys {
        val didUserInteractWithChat = booleanPreferencesKey("did_user_interact_with_chat")
        val lastAppReviewVersionName = stringPreferencesKey("last_app_review_version_name")
        val lastAppReviewMillis = longPreferencesKey("last_app_review_millis")
        val positiveFeedbackCount = longPreferencesKey("positive_feedback_count")
    }

    fun observeDidUserInteractWithChat(): Flow<Boolean> {
        return dataStore.data
            .catch { exception ->
                Logger.error("GeniePreferencesRepository", "failed to get preferences", exception)
                // Only I/O failures fall back to empty preferences, which yields false below;
                // other errors end the flow.
                if (exception is IOException) {
                    emit(emptyPreferences())
                } else {
                    throw exception
                }
            }
            .map { preferences ->
                preferences[Keys.didUserInteractWithChat] ?: false
            }
    }

    /**
     * Emits null both when the key was never written and after an IOException on read.
     */
    fun <T> getFlowForPreferenceKey(key: Preferences.Key<T>): Flow<T?> {
        return dataStore.data
            .catch { exception ->
                Logger.error("GeniePreferencesRepository", "failed to get preferences", exception)
                if (exception is IOException) {
                    emit(emptyPreferences())
                } else {
                    throw exception
                }
            }
            .map { preferences ->
                preferences[key]
            }
    }

    /**
     * Observe the time in millis at which Genie most recently asked for an app review.
     */
    fun observeLastAppReviewMillis(): Flow<Long?> {
        return getFlowForPreferenceKey(Keys.lastAppReviewMillis)
    }

    /**
     * Observe the version name for which Genie most recently asked for an app review.
     */
    fun observeLastAppReviewVersionName(): Flow<String?> {
        return getFlowForPreferenceKey(Keys.lastAppReviewVersionName)
    }

    fun observePositiveFeedbackCount(): Flow<Long?> {
        return getFlowForPreferenceKey(Keys.positiveFeedbackCount)
    }

    suspend fun setLastAppReview(versionName: String, reviewTimeMillis: Long) {
        // Both fields are written in a single edit, so observers never see a new version name
        // paired with an old review time.
        dataStore.edit { preferences ->
            preferences[Keys.lastAppReviewVersionName] = versionName
            preferences[Keys.lastAppReviewMillis] = reviewTimeMillis
        }
    }

    /**
     * Overwrites the stored value rather than incrementing it, so callers must compute the new
     * count themselves.
     */
    suspend fun setPositiveFeedbackCount(count: Long) {
        dataStore.edit { preferences ->
            preferences[Keys.positiveFeedbackCount] = count
        }
    }

    suspend fun setUserDidInteractWithChat() {
        // Only ever sets true; no method here resets the flag.
        dataStore.edit { preferences ->
            preferences[Keys.didUserInteractWithChat] = true
        }
    }
}
