package com.pritario.feature.genie.core

import com.pritario.genieapp.chat.ScanStore
import java.util.concurrent.ConcurrentHashMap

/** The live sessions: each scan's entry from its end until its chat is closed. */
object SessionManager {
    val sessions: MutableMap<String, ScanStore.ScanEntry> = ConcurrentHashMap()
}
