package com.pritario.genieapp.chat

import android.content.Context
import com.pritario.appsdk.InvocationId
import com.pritario.appsdk.Priority

/** Source of the features an App creates and of the entry point priorities. */
interface FeatureConfiguration {
    fun getFeatures(context: Context): List<FeatureMetadata>
    fun getEntryPoints(context: Context): Map<InvocationId, Priority>
}
