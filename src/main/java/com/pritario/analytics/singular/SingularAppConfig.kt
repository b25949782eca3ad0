/*
 * Holds the Singular settings parsed from JSON by Gson, with each field mapped to a snake_case
 * key. Any key missing from the JSON leaves its field null.
 */
package com.pritario.analytics.singular

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SingularAppConfig(
  @SerializedName("enabled") var enabled: Boolean?,
  @SerializedName("sdk_key") var sdkKey: String?,
  @SerializedName("sdk_secret") var sdkSecret: String?,
  @SerializedName("enable_logging") var enableLogging: Boolean?,
  @SerializedName("push_notification_deep_link_paths") val pushNotificationDeepLinkPaths: List<String>?,
) : Serializable {
  companion object {
    fun fromJson(json: String): SingularAppConfig {
      return Gson().fromJson(json, SingularAppConfig::class.java)
    }
  }
}
