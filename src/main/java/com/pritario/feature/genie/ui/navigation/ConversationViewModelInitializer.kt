/*
 * Builds a ConversationViewModel from values captured when the chat screen was composed, for use
 * as an initializer in a view-model factory. Besides the captured values, it fetches two values of
 * its own at creation time: the stored entry's chat response and an encrypted file processor from
 * the service locator. It runs only when the factory has to create a new instance.
 */
package com.pritario.feature.genie.ui.navigation

import android.app.Application
import android.content.Context
import com.pritario.feature.genie.data.GeniePreferencesRepository
import com.pritario.feature.genie.data.chat.ChatRepository
import com.pritario.feature.genie.services.GenieService
import com.pritario.feature.genie.ui.chat.ConversationViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import com.pritario.genieapp.chat.ScanStore
import com.pritario.genieapp.chat.ServiceLocator

internal class ConversationViewModelInitializer(
    private val session: ScanStore.ScanEntry?,
    private val context: Context,
    private val sessionID: String,
    private val traceID: String?,
    private val isSessionActive: Boolean,
    private val genieService: GenieService?,
    private val chatRepository: ChatRepository,
    private val preferencesRepository: GeniePreferencesRepository,
    private val isFirstTimeUX: Boolean,
    private val application: Application
) : (CreationExtras) -> ConversationViewModel {

    override fun invoke(extras: CreationExtras): ConversationViewModel {
        // With no stored entry, chatResponse is null, and null is passed to the view model as its
        // snapshot.
        val chatResponse = session?.chatResponse()
        val encryptedFileProcessor = ServiceLocator.getEncryptedFileProcessor(context)

        // The isSessionActive flag is passed as isNewSession, so a session that arrives marked
        // active is handed over as new.
        return ConversationViewModel(
            sessionID = sessionID,
            traceID = traceID,
            isNewSession = isSessionActive,
            snapshot = chatResponse,
            genieService = genieService,
            chatRepository = chatRepository,
            fileProcessor = encryptedFileProcessor,
            preferencesRepository = preferencesRepository,
            isFirstTimeUX = isFirstTimeUX,
            application = application
        )
    }
}
