package com.pritario.genieapp.chat

import android.content.Context
import com.pritario.analytics.singular.SingularAnalyticsImpl

/** The app's one Singular adapter: init sets it up, start makes it, every instance tracks through it. */
class SingularTracker {
    fun start() {
        val (context, configFileName, customId) = checkNotNull(config) { "SingularTracker not initialized" }
        synchronized(SingularTracker) {
            if (analytics == null) analytics = SingularAnalyticsImpl(context, configFileName, customId)
        }
    }

    /** Nothing is tracked before start. */
    fun trackEvent(name: String, values: Map<String, Any?>) {
        analytics?.trackEvent(name, values)
    }

    companion object {
        private var config: Triple<Context, String, String?>? = null
        @Volatile private var analytics: SingularAnalyticsImpl? = null

        fun init(context: Context, configFileName: String, customId: String?) {
            config = Triple(context.applicationContext, configFileName, customId)
        }
    }
}

/** Hands the EventHub's events to Singular. */
class SingularEventListener(private val tracker: SingularTracker) : EventListener {
    override fun onEvent(name: String, params: Map<String, String>) = tracker.trackEvent(name, params)
}
