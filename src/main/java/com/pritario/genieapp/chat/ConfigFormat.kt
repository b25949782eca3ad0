package com.pritario.genieapp.chat

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json

/** The JSON of configuration files: unknown keys are skipped, missing ones take their defaults. */
object ConfigFormat {
    private val json = Json { ignoreUnknownKeys = true }

    fun <T> decode(deserializer: DeserializationStrategy<T>, string: String): T = json.decodeFromString(deserializer, string)
}
