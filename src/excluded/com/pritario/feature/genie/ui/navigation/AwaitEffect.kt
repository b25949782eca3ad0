/*
 * Suspends the caller until the held ChatStateHolder's awaitReady call returns, so callers wait
 * for readiness through one invoke.
 */
package com.pritario.feature.genie.ui.navigation

import com.pritario.genieapp.chat.ChatStateHolder
import com.pritario.genieapp.chat.CoroutineScope2

internal class AwaitEffect(
    private val stateHolder: ChatStateHolder
) {

    suspend operator fun invoke(
        coroutineScope: CoroutineScope2
    ) {
        stateHolder.awaitReady()
    }
}
