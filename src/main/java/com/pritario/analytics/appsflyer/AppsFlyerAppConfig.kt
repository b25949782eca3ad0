/*
 * Holds AppsFlyer settings read from JSON, each field tied to a snake_case key by Gson's
 * field-level SerializedName; parse decodes a stream into it and rejects an enabled config that
 * lacks its dev key or app name.
 */
package com.pritario.analytics.appsflyer

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.InputStream
import java.io.InputStreamReader
import java.io.Serializable
import java.nio.charset.Charset

data class AppsFlyerAppConfig(
   @field:SerializedName(value = "enabled")
   var enabled: Boolean?,
   @field:SerializedName(value = "dev_key")
   var devKey: String?,
   @field:SerializedName(value = "app_name")
   var appName: String?,
   @field:SerializedName(value = "collect_imei")
   val collectImei: Boolean?,
   @field:SerializedName(value = "collect_android_id")
   val collectAndroidId: Boolean?,
   @field:SerializedName(value = "push_notification_deep_link_path")
   val pushNotificationDeepLinkPath: List<String>?
) : Serializable {

   companion object {
      fun parse(stream: InputStream): AppsFlyerAppConfig {
         // Keys absent from the JSON leave the matching property null; the stream is read with the
         // platform default charset and is left open.
         val config = Gson().fromJson(InputStreamReader(stream, Charset.defaultCharset()), AppsFlyerAppConfig::class.java)
         // An enabled config must name both the dev key and the app.
         if (config.enabled == true) {
            // isEmpty treats null and empty alike; an enabled value of false or null skips both
            // checks.
            if (TextUtils.isEmpty(config.devKey)) {
               throw IllegalArgumentException("Invalid AppsFlyer app config - dev_key is empty")
            }
            if (TextUtils.isEmpty(config.appName)) {
               throw IllegalArgumentException("Invalid AppsFlyer app config - app_name is empty")
            }
         }
         return config
      }
   }
}
