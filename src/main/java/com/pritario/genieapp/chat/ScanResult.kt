package com.pritario.genieapp.chat

import com.pritario.feature.genie.data.chat.ChatResponse
import com.pritario.feature.genie.services.GenieService

/** A finished scan handed to the chat: its session, the first answer and the still connected service. */
data class ScanResult(
    val sessionID: String,
    val initialChatResponse: ChatResponse,
    val genieService: GenieService,
)
