/*
 * Defines top-level ComposableLambdaImpl values, each built once when the file is initialised by
 * passing an integer, one lambda object or value from this package, and false to a_2.c. Each
 * property keeps the same instance for the life of the process. dismissDialogLambda and
 * quickReplyLambda are private, so only code in this file can read them.
 */
package com.pritario.feature.genie.ui.chat

import androidx.compose.runtime.internal.ComposableLambdaImpl

/**
 * Singleton composable lambdas used by the chat conversation screen.
 */
val emptyChatLambda: ComposableLambdaImpl = androidx.compose.runtime.internal.a_2.c(-2109207721, EmptyChatLambda, false)
val paddingBoxLambda: ComposableLambdaImpl = androidx.compose.runtime.internal.a_2.c(-916713054, PaddingBoxLambda, false)
val copyTextLambda: ComposableLambdaImpl = androidx.compose.runtime.internal.a_2.c(911124514, CopyMenuItemLabel, false)
val copyImageLambda: ComposableLambdaImpl = androidx.compose.runtime.internal.a_2.c(882337062, CopyMenuItemIcon, false)
val orbItemLambda: ComposableLambdaImpl = androidx.compose.runtime.internal.a_2.c(-1955194139, OrbItemLambda, false)
val askCustomQuestionLambda: ComposableLambdaImpl = androidx.compose.runtime.internal.a_2.c(-64034934, AskCustomQuestionLambda, false)
private val dismissDialogLambda: ComposableLambdaImpl = androidx.compose.runtime.internal.a_2.c(1440861807, DismissDialogLambda, false)
val orbMessageLambda: ComposableLambdaImpl = androidx.compose.runtime.internal.a_2.c(1503101145, OrbMessageLambda, false)
private val quickReplyLambda: ComposableLambdaImpl = androidx.compose.runtime.internal.a_2.c(-974512352, QuickReplyLambda, false)
