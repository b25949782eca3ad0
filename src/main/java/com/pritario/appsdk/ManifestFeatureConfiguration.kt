/*
 * Builds the feature list and entry-point priorities from raw resources whose ids are stored in
 * the application's manifest meta-data. getFeatures decodes each referenced resource into
 * FeatureMetadataJson and then resolves its icon and title names to resource ids. getEntryPoints
 * decodes one optional resource into a map from name to priority.
 */
package com.pritario.appsdk

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.annotation.Keep
import com.pritario.genieapp.chat.FeatureConfiguration
import com.pritario.genieapp.chat.FeatureMetadata
import com.pritario.genieapp.chat.Logger
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import java.nio.charset.Charset

/**
 * [FeatureConfiguration] implementation which reads resources from the Android manifest.
 */
@Keep
class ManifestFeatureConfiguration : FeatureConfiguration {
  /**
   * Selects every meta-data key that contains the marker, such as "x.feature.configuration.chat".
   * If any of the matching resources is empty or invalid, the whole call throws.
   */
  override fun getFeatures(context: Context): List<FeatureMetadata> =
      getAppMetadata(context).let { meta -> meta.keySet()
          .asSequence()
          .filter { it.contains(KEY_FEATURE_CONFIG) }
          .map { key -> readRawResource(context, meta.getInt(key)).let {
            // Throws IllegalArgumentException naming the key, before any JSON decoding.
            require(it.isNotEmpty()) { "empty feature config for $key" }
            loadFeature(context, it)
          } }
          .toList()
      }

  /**
   * A missing meta-data value reads as 0 and means there is no priority file. For example, the
   * content {"chat": 2} gives one entry with priority 2.
   */
  override fun getEntryPoints(context: Context): Map<InvocationId, Priority> {
    val priorityResId = getAppMetadata(context).getInt(KEY_ENTRYPOINT_PRIORITY, 0)
    return if (priorityResId != 0) {
      val content = readRawResource(context, priorityResId)
      json.decodeFromString(MapSerializer(String.serializer(), Int.serializer()), content)
    } else {
      Logger.warn(TAG, "No entry point priority config")
      emptyMap()
    }
  }

  /**
   * Queries the package manager on every call; the bundle is not cached.
   */
  private fun getAppMetadata(context: Context): Bundle = context.packageManager
      .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
      .metaData

  /**
   * getIdentifier returns 0 when no resource matches the name.
   */
  private fun getResourceId(context: Context, name: String): Int =
      context.resources.getIdentifier(name, null, context.packageName)

  private fun loadFeature(context: Context, content: String): FeatureMetadata {
    // apply changes the decoded object in place, so the returned instance carries the resolved
    // ids.
    return json.decodeFromString(FeatureMetadataJson.serializer(), content).apply {
      require(featureClass.isNotEmpty()) { "empty feature class: $content" }
      icon = getResourceId(context, iconResName)
      title = getResourceId(context, titleResName)
    }
  }

  /**
   * use closes the stream even when reading throws.
   */
  private fun readRawResource(context: Context, resId: Int) =
      context.resources.openRawResource(resId).bufferedReader(Charset.defaultCharset()).use { it.readText() }

  private companion object {
    private const val TAG = "App"
    /**
     * A substring searched for inside meta-data keys, not an exact key.
     */
    private const val KEY_FEATURE_CONFIG = "feature.configuration"
    private const val KEY_ENTRYPOINT_PRIORITY = "entrypoint.priority"
    /** Unknown keys in a config file are skipped; missing ones take their defaults. */
    private val json = Json { ignoreUnknownKeys = true }
  }
}
