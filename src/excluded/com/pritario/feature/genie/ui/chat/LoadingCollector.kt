/*
 * Sets the view model's loading flag to false on every Unit it receives.
 */
package com.pritario.feature.genie.ui.chat

import com.pritario.genieapp.chat.FlowCollector

internal class LoadingCollector(
    private val model: ConversationViewModel,
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        model.isLoading.value = false
    }
}
