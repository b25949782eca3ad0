package com.pritario.feature.genie.ui.navigation

import android.app.Application
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.pritario.feature.genie.ui.chat.ChatConversation
import com.pritario.feature.genie.ui.chat.ConversationViewModel
import com.pritario.genieapp.chat.ComposableScope
import com.pritario.genieapp.chat.EasingSpec
import com.pritario.genieapp.chat.ScanStore
import com.pritario.genieapp.chat.ViewModelInitializerBuilder
import com.pritario.genieapp.chat.viewModel

internal class ChatDestination(
    private val application: Application,
    private val navHostController: NavController
) {

    @Composable
    operator fun invoke(
        scope: ComposableScope,
        backStackEntry: NavBackStackEntry
    ) {
        // A missing id becomes "", which normally matches no stored entry.
        val sessionID = backStackEntry.arguments?.getString("sessionId") ?: ""
        // An absent key inside a present bundle reads as false. Only a null bundle falls back to
        // true.
        val isSessionActive = backStackEntry.arguments?.getBoolean("isSessionActive") ?: true
        val isFirstTimeUX = backStackEntry.arguments?.getBoolean("isFirstTimeUX") ?: false

        val context = LocalContext.current
        // Null when nothing was stored under this id, for example when the chat is opened without
        // a prior scan.
        val session = ScanStore.ScanEntry.find(sessionID)
        // An inactive session or a missing entry yields no service. The trace id and the
        // repository then get null too.
        val genieService = if (isSessionActive && session != null) session.genieService() else null
        val traceID = genieService?.traceId()

        val dependencies = EasingSpec.instance
        val chatRepository = dependencies.getChatRepository(context, serviceGenie = genieService)
        val preferencesRepository = dependencies.getPreferencesRepository(context)

        val factory = ViewModelInitializerBuilder().apply {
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

        // The instance is scoped to this back stack entry and keyed by the session id.
        val viewModel: ConversationViewModel = viewModel(
            modelClass = ConversationViewModel::class.java,
            viewModelStoreOwner = backStackEntry,
            key = sessionID,
            factory = factory,
            extras = backStackEntry.defaultViewModelCreationExtras
        )

        // Handlers capture the same session and trace ids so analytics and navigation refer to
        // this conversation.
        ChatConversation(
            viewModel = viewModel,
            onReportIssueTapped = ReportIssueHandler(navHostController),
            onLinkTapped = LinkMessageHandler(sessionID, traceID, navHostController),
            onShareTapped = ShareHandler(sessionID, traceID, context)
        )
    }
}
