/*
 * Shows one stored link by id: on creation a coroutine follows the database query for that link
 * and pushes each converted result into messageFlow for observers.
 */
package com.pritario.feature.genie.ui.linkmessage

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.pritario.feature.genie.data.chat.ChatMessage.GenieResponse.Link
import com.pritario.feature.genie.data.chat.toLink
import com.pritario.genieapp.chat.ServiceLocator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow

internal class LinkMessageViewModel(
    application: Application,
    private val linkId: Long,
) : AndroidViewModel(application) {
    val messageFlow: MutableStateFlow<Link?> = MutableStateFlow(null)

    init {
        // Collection runs until viewModelScope is cancelled when the view model is cleared.
        viewModelScope.launch(Dispatchers.Default) {
            collectMessages(linkId = linkId)
        }
    }

    private suspend fun collectMessages(linkId: Long) {
        ServiceLocator.database(getApplication())
            .getLinkWithMessages(id = linkId)
            .collect { linkEntity ->
                linkEntity?.let {
                    // Null results are skipped, so messageFlow keeps its previous value, which
                    // starts as null.
                    val link = it.toLink()
                    messageFlow.emit(link)
                }
            }
    }
}
