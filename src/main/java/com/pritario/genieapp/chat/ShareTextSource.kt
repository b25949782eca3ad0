package com.pritario.genieapp.chat

import android.app.Application
import android.content.Context
import com.pritario.genieapp.R

/** The message that the home screen's share button sends. */
object ShareTextSource {
    lateinit var source: Source
        private set

    fun init(application: Application) {
        source = Source(application)
    }

    class Source(private val context: Context) {
        fun text(): String = context.getString(R.string.share_app_text)
    }
}
