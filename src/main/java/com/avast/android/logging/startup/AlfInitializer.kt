package com.avast.android.logging.startup

import android.content.Context
import com.avast.android.logging.TaggedLogger
import com.pritario.genieapp.chat.AppInitializer

/**
 * Returns the companion itself so dependents get the logger after init; it has no dependencies.
 */
class AlfInitializer : AppInitializer<TaggedLogger.Companion> {
    override fun create(context: Context): TaggedLogger.Companion {
        TaggedLogger.init(context)
        return TaggedLogger
    }

    override fun dependencies(): List<Class<out AppInitializer<*>>> = emptyList()
}
