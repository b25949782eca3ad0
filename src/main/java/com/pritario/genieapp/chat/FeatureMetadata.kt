package com.pritario.genieapp.chat

import com.pritario.appsdk.EntryPoint

/** What the platform knows of a feature before creating it; read from the feature configuration. */
interface FeatureMetadata {
    val featureClass: String
    val featureId: String
    val staticEntryPoints: List<EntryPoint>
    val icon: Int
    val title: Int
}
