package com.lanretro.android.machineidentifier

import android.content.Context
import java.util.UUID

/** The device's machine id: made once, kept in the app's preferences, the same on every start. */
class MachineIdentifier private constructor(val mid: String) {
    companion object {
        private const val PREFERENCES = "machine_identifier"
        private const val KEY_MID = "mid"
        private var instance: MachineIdentifier? = null

        /** A second call keeps the first instance. */
        @JvmStatic
        @Synchronized
        fun init(context: Context) {
            if (instance != null) return
            val preferences = context.applicationContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
            val mid = preferences.getString(KEY_MID, null)
                ?: UUID.randomUUID().toString().also { preferences.edit().putString(KEY_MID, it).apply() }
            instance = MachineIdentifier(mid)
        }

        @JvmStatic
        fun getInstance(): MachineIdentifier = checkNotNull(instance) { "MachineIdentifier not initialized" }
    }
}
