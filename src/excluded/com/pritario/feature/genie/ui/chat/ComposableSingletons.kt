/*
 * Holds fixed composable content for the chat conversation screen as values on nested singleton
 * objects, so each piece is created once and the same lambda instance is handed out wherever it is
 * used. None of the lambdas capture caller state; each reads only its own arguments, resources or
 * composition locals.
 */
package com.pritario.feature.genie.ui.chat

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.pritario.feature.genie.data.chat.ChatResponse
import com.pritario.genie.component.GenieChatAnimation
import com.pritario.genieapp.chat.AppTheme
import com.pritario.genieapp.chat.DrawableResources
import com.pritario.genieapp.chat.StringIds

object ComposableSingletons {
    object ChatConversationKt {
        val lambda1: @Composable () -> Unit = {
            ChatAppBar()
        }

        /**
         * Applies the padding it is given to an empty Box, so the slot takes up that space without
         * drawing anything.
         */
        val lambda2: @Composable (PaddingValues) -> Unit = { paddingValues ->
            Box(modifier = Modifier.padding(paddingValues))
        }

        val lambda3: @Composable () -> Unit = {
            Text(
                text = stringResource(StringIds.copyLabel),
                color = AppTheme.colors.textColor
            )
        }

        val lambda4: @Composable () -> Unit = {
            Image(
                ImageVector.vectorResource(DrawableResources.copyIcon),
                "copy image"
            )
        }

        /**
         * Declared as a LazyItemScope extension so it can be passed straight in as the content of
         * a lazy list item.
         */
        val lambda5: @Composable LazyItemScope.() -> Unit = {
            ScanningOrbAnimMessage()
        }

        /**
         * Reads the label through the current Context rather than stringResource, and cuts long
         * labels off with an ellipsis.
         */
        val lambda6: @Composable () -> Unit = {
            val text = LocalContext.current.getString(StringIds.chatLabel)
            Text(text = text, overflow = TextOverflow.Ellipsis)
        }

        val lambda7: @Composable () -> Unit = {
            DismissDialog({
            })
        }

        /**
         * Draws the animation at a fixed 65.dp with 3.dp padding, and the test tag lets UI tests
         * find it.
         */
        val lambda8: @Composable () -> Unit = {
            val size = 65.dp
            GenieChatAnimation(
                Modifier.padding(3.dp).testTag("orb message"), size
            )
        }

        val lambda9: @Composable () -> Unit = {
            QuickReplyOptions(
                listOf(ChatResponse.Option("No, thanks", "Give me more information on scam", "Leave me alone!")), {
                }
            )
        }
    }
}
