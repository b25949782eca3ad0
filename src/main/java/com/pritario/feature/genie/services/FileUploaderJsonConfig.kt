/*
 * Sets up a kotlinx Json builder so decoding skips keys the target class lacks instead of failing.
 */
package com.pritario.feature.genie.services

import kotlinx.serialization.json.JsonBuilder

internal object FileUploaderJsonConfig : (JsonBuilder) -> Unit {
    override fun invoke(json: JsonBuilder) {
        json.apply {
            ignoreUnknownKeys = true
        }
    }
}
