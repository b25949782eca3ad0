/*
 * Provides a shared no-op callback for the contextual menu that does nothing.
 */
package com.pritario.feature.genie.ui.chat

internal val ContextualMenuEmptyAction: () -> Unit = { }
