/*
 * Turns a Unit flow into a Boolean flow. Collecting it collects the upstream through a
 * ReviewDecisionCollector that wraps the given collector, so each upstream Unit yields one
 * decision.
 */
package com.pritario.feature.genie.ui.chat

import com.pritario.genieapp.chat.Flow2
import com.pritario.genieapp.chat.FlowCollector

internal class ReviewDecisionFlow(
    private val upstream: Flow2<Unit>,
    private val viewModel: ConversationViewModel,
    private val currentVersionName: String,
) : Flow2<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(
            ReviewDecisionCollector(
                collector,
                viewModel,
                currentVersionName,
            ),
        )
    }
}
