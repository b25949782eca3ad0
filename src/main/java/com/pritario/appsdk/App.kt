/*
 * Builds Feature objects from the metadata a FeatureConfiguration supplies, which defaults to
 * ManifestFeatureConfiguration, and acts as their LifecycleOwner. Constructing an App records it
 * in the shared instances map. createFeatures loads the metadata lazily, instantiates features by
 * reflection, appends them to the features list and then calls onCreate on each new one. start
 * separately moves the App's own lifecycle to STARTED.
 */
package com.pritario.appsdk

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.pritario.genieapp.chat.FeatureConfiguration
import com.pritario.genieapp.chat.FeatureMetadata
import com.pritario.genieapp.chat.Logger
import com.pritario.genieapp.chat.SettingsStore

class App(
    val context: Context,
    val scheme: String,
    featureConfiguration: FeatureConfiguration = ManifestFeatureConfiguration()
    ) : LifecycleOwner {
    companion object {
        /**
         * Keyed by Context. The init block clears it first, so it holds at most the most recently
         * constructed App.
         */
        val instances = mutableMapOf<Context, App>()
    }

    private val createdFeatureIds = SettingsStore()
    private val settingsStore = SettingsStore()
    internal val features = mutableListOf<Feature>()

    private val lifecycleRegistry by lazy { LifecycleRegistry(this) }

    private val versionName: String? by lazy {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName
    }

    private val versionCode: Int by lazy {
        context.packageManager.getPackageInfo(context.packageName, 0).versionCode
    }

    private val entryPointTagPriorityMap: Map<String, Int> by lazy { featureConfiguration.getEntryPoints(context) }

    /**
     * Metadata used to instantiate Features
     */
    val featureMetadata: List<FeatureMetadata> by lazy { featureConfiguration.getFeatures(context) }

    init {
        instances.clear()
        instances[context] = this
    }


    /**
     * Get the `Lifecycle` of the application
     * @return Lifecycle
     */
    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    /**
     * Get availble `Features`
     * @return `List<Feature>` available
     */
    fun getFeatures(): List<Feature> {
        // Returns a copy, so later createFeatures calls don't change a list a caller already
        // holds.
        return features.toList()
    }

    /**
     * An empty set means every metadata entry; otherwise only entries whose featureId is in the
     * set. For example, with metadata for ids a, b and c, an existing feature b, and
     * featuresToCreate {b, c}, only c is instantiated and given onCreate.
     */
    fun createFeatures(featuresToCreate: Set<String> = setOf()) {

        var time = System.currentTimeMillis()

        //Features that already exist are kept as they are,
        //they are neither destroyed nor re-created
        val currentFeatureIds = features.map {it.featureId }.toSet()

        val featuresMetadata = if (featuresToCreate.isNotEmpty()) {
            featureMetadata.filter { featuresToCreate.contains(it.featureId) }
        } else {
            featureMetadata
        }
        // Every instantiation finishes before anything is added. If one class fails, the
        // RuntimeException naming its class escapes, and no feature from this call is added or
        // gets onCreate.
        val featuresCreated = featuresMetadata.mapNotNull { featureMetadata ->
            try {
                if (!currentFeatureIds.contains(featureMetadata.featureId)) {
                    Feature.createFeature(context, featureMetadata)
                } else {
                    null
                }
            } catch (e: RuntimeException) {
                throw RuntimeException("Failed to create feature ${featureMetadata.featureClass}",e)
            }
        }


        //The existing features stay in the list next to the new ones
        features.addAll(featuresCreated)

        Logger.d(javaClass.simpleName, "features new=${featuresCreated.size} total=${features.size}")


        Logger.d(javaClass.simpleName, "Instantiate features took ${System.currentTimeMillis() - time} ms")

        time = System.currentTimeMillis()

        // onCreate runs only after the new features are already in the list, in metadata order.
        featuresCreated.forEach { feature ->
            val createTime = System.currentTimeMillis()
            feature.onCreate()
            val dTime = System.currentTimeMillis() - createTime
            Logger.d(javaClass.simpleName, "$feature: ${feature.featureId}.onCreate() took $dTime ms")
        }

        // Only the ids created in this call are stored, not those of features kept from earlier
        // calls.
        createdFeatureIds.store(featuresCreated.map { it.featureId })

        Logger.d(javaClass.simpleName, "Features onCreate took ${System.currentTimeMillis() - time } ms" )

    }


    /**
     * Kick off the Application by moving the `Lifecycle` to `STARTED`
     */
    fun start() {
        Logger.i(App::class.java.simpleName, "onCreate: ${lifecycleRegistry.currentState}")
        lifecycleRegistry.markState(Lifecycle.State.STARTED)
    }
}
