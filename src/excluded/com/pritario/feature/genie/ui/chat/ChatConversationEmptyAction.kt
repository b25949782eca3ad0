/*
 * Provides a shared no-op callback that does nothing when it is invoked.
 */
package com.pritario.feature.genie.ui.chat

internal val ChatConversationEmptyAction: () -> Unit = { }
