// Stand-in for Singular's attribution SDK (not served): the members the Singular adapter calls.
// It keeps the started session and the tracked events in memory and writes them to logcat; it
// sends nothing anywhere.
package com.pritario.genieapp.chat

import android.content.Context
import android.util.Log
import org.json.JSONObject

class SingularSdkConfig(val key: String, val secret: String) {
    var enableLogging: Boolean = false
    var customId: String? = null
    var deepLinkListener: DeferredDeepLinkListener? = null
    var logLevel: Int = Log.INFO
        private set

    fun setLogLevel(level: Int) {
        logLevel = level
    }
}

fun interface DeferredDeepLinkListener {
    fun onDeepLink(link: String)
}

fun interface SingularDeepLinkListener {
    fun onLink(link: SingularDeepLink)
}

class SingularDeepLink(val deepLink: String)

object SingularSdk {
    private const val TAG = "SingularSdk"

    /** The config of the running session; null before start and after endSession. */
    @Volatile var session: SingularSdkConfig? = null
        private set

    /** Every event tracked while a session ran: its name and its attributes as JSON (null for none). */
    val trackedEvents: MutableList<Pair<String, String?>> = java.util.Collections.synchronizedList(mutableListOf())

    fun start(context: Context, config: SingularSdkConfig) {
        session = config
        Log.i(TAG, "session started for ${context.packageName}, customId=${config.customId}")
    }

    fun endSession() {
        session = null
        Log.i(TAG, "session ended")
    }

    /** False when no session runs. */
    fun trackEvent(name: String, args: JSONObject?): Boolean {
        val config = session ?: return false
        trackedEvents.add(name to args?.toString())
        if (config.enableLogging) Log.println(config.logLevel, TAG, "event $name $args")
        return true
    }
}
