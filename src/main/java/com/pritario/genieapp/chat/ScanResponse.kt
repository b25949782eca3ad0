package com.pritario.genieapp.chat

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/** The server's judgement of a scan; [json] goes back as the params of every chat request. */
@Serializable
data class ScanResponse(
    val statusCode: Int,
    @SerialName("params") val json: JsonElement,
)
