package com.pritario.genieapp.chat

import kotlinx.serialization.Serializable

/** The server's answer to a request it could not serve. */
@Serializable
data class ErrorResponse(val statusCode: Int?, val message: String?)
