package com.pritario.genieapp.chat

import android.content.Context
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** Where the Singular adapter runs its work and finds its config. */
object SingularEnvironment {
    /** One thread, so the adapter's tasks run in the order they were given. */
    fun createExecutor(): Executor = Executors.newSingleThreadExecutor()

    fun getLoader(): AssetConfigLoader = AssetConfigLoader

    /** Reads a config file from the app's assets. */
    object AssetConfigLoader {
        fun readConfig(context: Context, fileName: String): String =
            context.assets.open(fileName).bufferedReader().use { it.readText() }
    }
}
