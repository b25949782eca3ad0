/*
 * Holds the state of an end-user agreement screen: the annotated agreement text loaded once from
 * resources, an accepted flag, and a stream of URLs to open. The UI reads the two state flows and
 * reports checkbox changes and text clicks. A click on an annotated span maps its value to one of
 * two legal links and emits that link.
 */
package com.pritario.genieapp.ui.onboard.eula

import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pritario.genieapp.chat.ResourceIds
import com.pritario.genieapp.chat.ResourcesProvider
import java.net.URL
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class AcceptEulaViewModel(
  private val resourcesProvider: ResourcesProvider,
) : ViewModel() {

  // Documents linked from the annotated EULA text.
  object LegalLinks {

    val licenseUrl: URL = URL("https://www.vendor.example/legal/license-services-agreement")

    val privacyUrl: URL = URL("https://www.vendor.example/privacy")
  }

  private val eulaText = MutableStateFlow(
    resourcesProvider.getText(ResourceIds.gen_ai_end_user_license_agreement),
  )

  private val accepted = MutableStateFlow(false)

  /**
   * With no replay, a URL emitted while nothing collects is dropped. When a collector is present,
   * emit can suspend, so it runs inside a coroutine.
   */
  private val urlEvents = MutableSharedFlow<URL>()

  val eulaTextFlow: StateFlow<AnnotatedString>
    get() = eulaText

  val acceptedFlow: StateFlow<Boolean>
    get() = accepted

  val urlEventFlow: Flow<URL>
    get() = urlEvents

  fun setAccepted(isAccepted: Boolean) {

    accepted.value = isAccepted
  }

  fun onEulaStatementClicked(index: Int) {

    // Only annotations tagged "tag" that cover the clicked character offset count. A click outside
    // any such span returns without emitting.
    val firstAnnotation = eulaText.value.getStringAnnotations(
      tag = "tag",
      start = index,
      end = index,
    ).firstOrNull() ?: return

    // An unrecognised annotation value also returns silently.
    val url: URL = when (firstAnnotation.item) {
      "licenseAndServicesAgreement" -> LegalLinks.licenseUrl
      "globalPrivacyStatement" -> LegalLinks.privacyUrl
      else -> return
    }

    viewModelScope.launch {

      urlEvents.emit(url)
    }
  }
}
