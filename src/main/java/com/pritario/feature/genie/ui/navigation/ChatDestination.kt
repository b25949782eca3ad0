/*
 * Renders the chat screen for one navigation back-stack entry. It reads a session id and two flags
 * from the entry's arguments, then looks up a stored scan entry by that id. The entry's genie
 * service is used only when the session is marked active and an entry exists. That service feeds a
 * chat repository and, through ConversationViewModelInitializer, a ConversationViewModel scoped to
 * the back-stack entry. The view model goes to ChatConversation together with handlers for
 * reporting issues, tapping links and sharing.
 */
package com.pritario.feature.genie.ui.navigation

import android.app.Application
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.pritario.feature.genie.ui.chat.ChatConversation
import com.pritario.feature.genie.ui.chat.ConversationViewModel
import com.pritario.genieapp.chat.ScanStore
import com.pritario.genieapp.chat.ServiceLocator

internal class ChatDestination(
    private val application: Application,
    private val navHostController: NavController
) {

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Missing arguments fall back to an empty session id, an active session and no first-time
        // UX, so an entry with no arguments bundle yields ("", true, false).
        val sessionID = backStackEntry.arguments?.getString("sessionId") ?: ""
        val isSessionActive = backStackEntry.arguments?.getBoolean("isSessionActive") ?: true
        val isFirstTimeUX = backStackEntry.arguments?.getBoolean("isFirstTimeUX") ?: false

        val context = LocalContext.current
        val session = ScanStore.ScanEntry.find(sessionID)
        // If the session is inactive or nothing was stored under the id, both genieService and
        // traceID are null, and null is passed on to the repository, the initializer and the
        // handlers.
        val genieService = if (isSessionActive && session != null) session.genieService() else null
        val traceID = genieService?.chatSession?.traceID

        val chatRepository = ServiceLocator.createChatRepository(context, genieService = genieService)
        val preferencesRepository = ServiceLocator.getPreferencesRepository(context)

        val factory = InitializerViewModelFactoryBuilder().apply {
            addInitializer(ConversationViewModel::class, ConversationViewModelInitializer(
                session = session,
                context = context,
                sessionID = sessionID,
                traceID = traceID,
                isSessionActive = isSessionActive,
                genieService = genieService,
                chatRepository = chatRepository,
                preferencesRepository = preferencesRepository,
                isFirstTimeUX = isFirstTimeUX,
                application = application
            ))
        }.build()

        // The view model lives in the back-stack entry's store under the sessionID key. A
        // recomposition with the same id reuses the existing instance, and the factory runs only
        // when that instance is first created. A different id gets its own instance.
        val viewModel: ConversationViewModel = viewModel(
            modelClass = ConversationViewModel::class.java,
            viewModelStoreOwner = backStackEntry,
            key = sessionID,
            factory = factory,
            extras = backStackEntry.defaultViewModelCreationExtras
        )

        // The report and link handlers navigate through the shared controller, while the share
        // handler starts its chooser from this composition's context.
        ChatConversation(
            conversationViewModel = viewModel,
            onReportIssue = ReportIssueHandler(navHostController),
            onClickLink = LinkMessageHandler(sessionID, traceID, navHostController),
            onClickShare = ShareHandler(sessionID, traceID, context)
        )
    }
}
