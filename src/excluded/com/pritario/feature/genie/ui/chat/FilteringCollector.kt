/*
 * Passes only true values to the downstream collector and drops false values without emitting
 * anything.
 */
package com.pritario.feature.genie.ui.chat

import com.pritario.genieapp.chat.FlowCollector

internal class FilteringCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            downstream.emit(value)
        }
    }
}
