/*
 * Provides a shared no-op callback that takes a Long and ignores it.
 */
package com.pritario.feature.genie.ui.chat

internal val ChatConversationEmptyLongAction: (Long) -> Unit = { }
