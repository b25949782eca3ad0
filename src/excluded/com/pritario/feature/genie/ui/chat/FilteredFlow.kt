/*
 * Wraps a Boolean flow so that collectors receive only true values, because each upstream emission
 * goes through FilteringCollector.
 */
package com.pritario.feature.genie.ui.chat

import com.pritario.genieapp.chat.Flow2
import com.pritario.genieapp.chat.FlowCollector

internal class FilteredFlow(
    private val upstream: Flow2<Boolean>,
) : Flow2<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(FilteringCollector(collector))
    }
}
