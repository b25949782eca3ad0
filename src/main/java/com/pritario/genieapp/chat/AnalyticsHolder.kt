package com.pritario.genieapp.chat

import android.content.Context
import com.pritario.genieapp.data.GeniePreferencesRepository

/** The app shell's access to its analytics tracker, its preferences and its handler of shared content. */
object AnalyticsHolder {
    fun tracker(): EventHub = EventHub.getInstance()

    fun repository(context: Context) = GeniePreferencesRepository(context)

    fun deepLinkHandler() = SharedContentHandler
}
