package com.pritario.genieapp.chat

import kotlinx.serialization.StringFormat
import kotlinx.serialization.json.Json

/** The JSON of values the scan feature stores: unknown keys are skipped. */
object GenieJson : StringFormat by (Json { ignoreUnknownKeys = true }) {
    /** Nothing to prepare: the format is ready on first use. */
    fun setup() = Unit
}
