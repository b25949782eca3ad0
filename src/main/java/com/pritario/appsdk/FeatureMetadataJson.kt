/*
 * Feature description decoded from a JSON config file. The icon and title resource ids are not in
 * the JSON and are assigned after decoding.
 */
package com.pritario.appsdk

import com.pritario.genieapp.chat.FeatureMetadata
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class FeatureMetadataJson(
    @SerialName("name") override val featureClass: String,
    @SerialName("id") override val featureId: String,
    @SerialName("icon") val iconResName: String = "",
    @SerialName("title") val titleResName: String = "",
    @SerialName("entry_points") override val staticEntryPoints: List<EntryPoint> = emptyList()
) : FeatureMetadata {
    /**
     * Set by the loader from iconResName; stays 0 until then.
     */
    @Transient override var icon: Int = 0
    @Transient override var title: Int = 0
}
