/*
 * Implements an AndroidX App Startup initializer that stores the application context in
 * TaggedLogger and depends on no other initializers.
 */
package com.avast.android.logging.startup

import android.content.Context
import com.avast.android.logging.TaggedLogger
import androidx.startup.Initializer

class AlfInitializer : Initializer<TaggedLogger.Companion> {
    override fun create(context: Context): TaggedLogger.Companion {
        TaggedLogger.init(context)
        return TaggedLogger
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
