/*
 * Wraps the Singular SDK. Construction queues SDK startup on a background executor, which reads a
 * JSON config by file name, starts the SDK only when it is enabled, and then sets initialized.
 * Event tracking and session ending are queued on the same executor and do nothing until that flag
 * is set. Deferred deep links from the SDK are pushed into a shared flow exposed by getEventFlow.
 */
package com.pritario.analytics.singular

import android.content.Context
import com.pritario.genieapp.chat.DeferredDeepLinkListener
import com.pritario.genieapp.chat.Logger
import com.pritario.genieapp.chat.SingularDeepLink
import com.pritario.genieapp.chat.SingularDeepLinkListener
import com.pritario.genieapp.chat.SingularEnvironment
import com.pritario.genieapp.chat.SingularSdk
import com.pritario.genieapp.chat.SingularSdkConfig
import java.util.concurrent.Executor
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import org.json.JSONException
import org.json.JSONObject

class SingularAnalyticsImpl(private val context: Context, private val configFileName: String, private val customId: String?) {

  /**
   * Created lazily on first use, which is the init block's scheduleInitialization call; every
   * queued task goes through this one executor.
   */
  private val executor: Executor by lazy { SingularEnvironment.createExecutor() }

  private var client: SingularSdkConfig? = null
  private var initialized = false

  /**
   * With no replay and one extra slot that drops the oldest value, tryEmit never fails. Links
   * emitted while nothing collects are lost, and a slow collector sees only the newest pending
   * one.
   */
  private val deepLinkChannel = MutableSharedFlow<String>(
    replay = 0,
    extraBufferCapacity = 1,
    onBufferOverflow = BufferOverflow.DROP_OLDEST,
  )

  private fun scheduleInitialization() {
    executor.execute {
      initializeSdk()
    }
  }

  private val singularDeepLinkListener = SingularDeepLinkListener { onSingularDeepLink(it) }
  private val deferredDeepLinkListener = DeferredDeepLinkListener { onDeferredDeepLink(it) }

  private val pushDeepLinkPaths = mutableListOf<String>()

  private val deepLinkFlow = deepLinkChannel.asSharedFlow()

  fun getEventFlow(): SharedFlow<String> = deepLinkFlow

  /**
   * Placed after the listener, path list and flow fields so they are already set when the queued
   * task reads them.
   */
  init {
    scheduleInitialization()
  }

  private fun onDeferredDeepLink(deepLink: String) {
    Logger.info(TAG, "received deferred deep link, deepLink=$deepLink")
    deepLinkChannel.tryEmit(deepLink)
  }

  private fun initializeSdk() {
    val configJson = SingularEnvironment.getLoader().readConfig(context, configFileName)
    val appConfig = SingularAppConfig.fromJson(configJson)

    // A missing or false enabled value skips setup and leaves initialized false.
    if (appConfig.enabled == true) {
      val key = appConfig.sdkKey
      // A failed require throws before initialized is set, so later events and session ends are
      // ignored.
      require(!key.isNullOrEmpty()) {
        "Singular SDK key is missing or empty"
      }

      val secret = appConfig.sdkSecret
      require(!secret.isNullOrEmpty()) {
        "Singular SDK secret is missing or empty"
      }

      val sdkConfig = SingularSdkConfig(key, secret)

      // A missing enable_logging value counts as off.
      sdkConfig.enableLogging = (appConfig.enableLogging ?: false)

      if (customId != null) {
        sdkConfig.customId = customId
      }

      if (appConfig.enableLogging == true) {
        sdkConfig.setLogLevel(android.util.Log.VERBOSE)
      }

      sdkConfig.deepLinkListener = deferredDeepLinkListener

      appConfig.pushNotificationDeepLinkPaths?.let {
        if (it.isNotEmpty()) {
          pushDeepLinkPaths.addAll(it)
        }
      }

      client = sdkConfig
      SingularSdk.start(context, sdkConfig)

      // Set only after start returns, so sendEvent and endSession do nothing until the SDK is
      // running.
      initialized = true
      Logger.info(TAG, "initialized Singular analytics successfully")
    } else {
      Logger.info(TAG, "Singular is disabled")
    }
  }

  private fun onSingularDeepLink(singularDeepLink: SingularDeepLink) {
    Logger.info(TAG, "received singular deep link, deepLink=${singularDeepLink.deepLink}")
    deepLinkChannel.tryEmit(singularDeepLink.deepLink)
  }

  fun scheduleEndSession() {
    executor.execute {
      endSession()
    }
  }

  private fun endSession() {
    if (!initialized) return

    SingularSdk.endSession()
  }

  fun trackEvent(eventName: String, eventValues: Map<String, Any?>) {
    executor.execute {
      sendEvent(eventValues, eventName)
    }
  }

  private fun sendEvent(eventValues: Map<String, Any?>, eventName: String) {
    if (!initialized) return

    // An empty map sends the event with null attributes.
    val obj = if (eventValues.isEmpty()) {
      null
    } else {
      JSONObject().apply {
        eventValues.forEach {
          // A value that JSONObject rejects, such as Double.NaN, is logged and skipped, and the
          // remaining pairs are still sent.
          try {
            put(it.key, it.value)
          } catch (e: JSONException) {
            Logger.error(TAG, "failed to input data with key=${it.key}", e)
          }
        }
      }
    }

    val success = SingularSdk.trackEvent(eventName, obj)
    if (!success) {
      Logger.info(TAG, "failed to send event, eventName=$eventName")
    }
  }

  companion object {
    private const val TAG = "SingularAnalyticsImpl"
  }
}
