/*
 * Shares one open provider instance that finds the FirebaseApp registered under a given name and
 * returns that app's FirebaseRemoteConfig; FirebaseApp.getInstance throws if no app has that name.
 */
package com.pritario.analytics.firebaseremoteconfig

import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

internal open class RemoteConfigProvider {
    companion object {
        @JvmStatic
        private val instance = RemoteConfigProvider()

        @JvmStatic
        fun getInstance(): RemoteConfigProvider {
            return instance
        }
    }

    open fun getRemoteConfig(firebaseAppName: String): FirebaseRemoteConfig {
        val fbApp = FirebaseApp.getInstance(firebaseAppName)
        return FirebaseRemoteConfig.getInstance(fbApp)
    }
}
