/*
 * Stores each live scan's first chat answer and service in SessionManager.sessions, keyed by
 * session id, so later code can look them up by that id.
 */
package com.pritario.genieapp.chat

import com.pritario.feature.genie.core.SessionManager
import com.pritario.feature.genie.data.chat.ChatResponse
import com.pritario.feature.genie.services.GenieService

/** The scans whose chat is still live, by session id (kept in [SessionManager.sessions]). */
object ScanStore {
    class ScanEntry(
        val sessionId: String,
        private val chatResponse: ChatResponse?,
        private val genieService: GenieService?,
    ) {
        fun chatResponse(): ChatResponse? = chatResponse

        fun genieService(): GenieService? = genieService

        companion object {
            /**
             * Returns null when nothing was put under that id.
             */
            fun find(id: String): ScanEntry? = SessionManager.sessions[id]

            /**
             * A second put under the same id replaces the earlier entry.
             */
            fun put(id: String, scanEntry: ScanEntry) {
                SessionManager.sessions[id] = scanEntry
            }
        }
    }
}
