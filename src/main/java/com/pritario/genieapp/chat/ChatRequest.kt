/*
 * Serializable body for one chat message: a session id, a nested Data payload and a fixed action
 * field.
 */
package com.pritario.genieapp.chat

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * The JSON keys are session_id, data and action; action is a read-only body property that is
 * always "chat".
 */
@Serializable
@SerialName("com.pritario.feature.genie.services.chat.ChatRequest")
data class ChatRequest(
    @SerialName("session_id") val sessionID: String,
    val data: Data,
) {
    // Always written, also while it still holds its default value.
    @OptIn(ExperimentalSerializationApi::class)
    @EncodeDefault
    val action: String = "chat"

    /**
     * type defaults to null and may be omitted. ftuxFlag is nullable with no default, so under
     * default settings decoding needs the ftux_flag key. params takes any JSON element.
     */
    @Serializable
    @SerialName("com.pritario.feature.genie.services.chat.ChatRequest.Data")
    data class Data(
        val guid: String,
        val tenant: String,
        val text: String,
        val language: String,
        val type: String? = null,
        @SerialName("ftux_flag") val ftuxFlag: Boolean?,
        val params: JsonElement,
    )
}
