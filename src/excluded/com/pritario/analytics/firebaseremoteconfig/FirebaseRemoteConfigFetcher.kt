/*
 * Sets up a Firebase Remote Config instance for a named FirebaseApp and reports fetch results to
 * java.util.Observable observers. On construction it reads two optional overrides from
 * PropertyManager properties. Where they are absent, it uses a 12-hour minimum fetch interval and
 * a 60-second fetch timeout, then applies the settings. FetchSuccessHandler is the callback that
 * turns a successful fetch into a FETCHED event.
 */
package com.pritario.analytics.firebaseremoteconfig

import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.lanretro.propertymanager.PropertyManager
import java.util.LinkedHashMap
import java.util.Observable
import java.util.concurrent.TimeUnit

class FirebaseRemoteConfigFetcher(firebaseAppName: String) : Observable() {
    init {
        // The named FirebaseApp must already be initialized, or getInstance fails.
        val firebaseApp = FirebaseApp.getInstance(firebaseAppName)
        remoteConfig = FirebaseRemoteConfig.getInstance(firebaseApp)

        val firebaseRemoteConfigSettingsBuilder = FirebaseRemoteConfigSettings.Builder()

        // 12 hours is 43200 seconds, which is kept when the property is missing or not a whole
        // number, such as "abc", where toLongOrNull gives null.
        val defaultMinimumFetchInterval = TimeUnit.HOURS.toSeconds(12)
        var minimumFetchIntervalInSeconds = defaultMinimumFetchInterval
        // Checked before the properties are read, so building this before PropertyManager is set
        // up throws IllegalStateException.
        if (PropertyManager.appContext == null) {
            throw IllegalStateException("PropertyManager not initialized")
        }
        val minimumFetchIntervalString =
            PropertyManager.properties.getProperty(KEY_MINIMUM_FETCH_INTERVAL_IN_SECONDS)
        val minimumFetchInterval = minimumFetchIntervalString?.toLongOrNull()
        if (minimumFetchInterval != null) {
            minimumFetchIntervalInSeconds = minimumFetchInterval
        }
        firebaseRemoteConfigSettingsBuilder.setMinimumFetchIntervalInSeconds(
            minimumFetchIntervalInSeconds
        )

        val defaultFetchTimeout = TimeUnit.MINUTES.toSeconds(1)
        var fetchTimeoutInSeconds = defaultFetchTimeout
        if (PropertyManager.appContext == null) {
            throw IllegalStateException("PropertyManager not initialized")
        }
        val fetchTimeoutString =
            PropertyManager.properties.getProperty(KEY_FETCH_TIMEOUT_IN_SECONDS)
        val fetchTimeout = fetchTimeoutString?.toLongOrNull()
        if (fetchTimeout != null) {
            fetchTimeoutInSeconds = fetchTimeout
        }
        firebaseRemoteConfigSettingsBuilder.setFetchTimeoutInSeconds(fetchTimeoutInSeconds)

        val firebaseRemoteConfigSettings = firebaseRemoteConfigSettingsBuilder.build()

        // The returned task is not awaited, so the settings may not be in effect yet when the
        // constructor returns.
        remoteConfig.setConfigSettingsAsync(firebaseRemoteConfigSettings)
    }

    val remoteConfig: FirebaseRemoteConfig

    enum class RemoteConfigEvent {
        FETCHED,
        ACTIVATED
    }

    /**
     * Marks the fetcher as changed and tells its observers that a fetch has completed.
     */
    private class FetchSuccessHandler(private val fetcher: FirebaseRemoteConfigFetcher) :
        (Void?) -> Unit {
        override fun invoke(void: Void?) {
            // notifyObservers does nothing unless the changed flag is set, and it clears that
            // flag, so each success must set it again.
            fetcher.setChanged()
            fetcher.notifyObservers(RemoteConfigEvent.FETCHED)
        }
    }

    companion object {
        private const val KEY_MINIMUM_FETCH_INTERVAL_IN_SECONDS =
            "remoteconfig.minimum.fetch.interval.in.seconds"
        private const val KEY_FETCH_TIMEOUT_IN_SECONDS = "remoteconfig.fetch.timeout.in.seconds"
        private val instances = LinkedHashMap<Any, Any>()
    }
}
