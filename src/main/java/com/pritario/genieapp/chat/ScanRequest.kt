package com.pritario.genieapp.chat

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Asks the server to judge an uploaded file, named by the key the upload returned. */
@Serializable
data class ScanRequest(
    @SerialName("session_id") val sessionID: String,
    val data: ScanBody,
) {
    @OptIn(ExperimentalSerializationApi::class)
    @EncodeDefault
    val action: String = "scan"

    @Serializable
    data class ScanBody(val guid: String, val File_Oid: String)
}
