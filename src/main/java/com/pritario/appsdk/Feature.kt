package com.pritario.appsdk

import android.content.Context
import android.content.res.Configuration
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.LiveData
import androidx.navigation.NavGraph
import androidx.navigation.NavInflater
import com.pritario.appsdk.FeatureStatus.Entitlement
import com.pritario.genieapp.chat.EntryPoints
import com.pritario.genieapp.chat.EventProvider
import com.pritario.genieapp.chat.FeatureMetadata
import com.pritario.genieapp.chat.SettingsStore

/**
 * Every FeatureMetadata member not overridden here is forwarded to metadata. Subclasses need a
 * public (Context, FeatureMetadata) constructor, because createFeature finds it by reflection.
 */
abstract class Feature(val context: Context, metadata: FeatureMetadata) : LifecycleOwner, FeatureMetadata by metadata {
    open val ftux: LiveData<Ftux>? = null
    open val setup: LiveData<SetupStatus>? = null
    open val shortcut: LiveData<List<Action<Any>>>? = null
    open val alertStatus: LiveData<AlertStatus>? = null
    open val alertLevel: LiveData<Action<Any>>? = null
    val managedSettings: SettingsStore = SettingsStore()
    override val staticEntryPoints: List<EntryPoint> = metadata.staticEntryPoints
    val entryPoints: EntryPoints by lazy {EntryPoints(metadata.staticEntryPoints)}

    private val lifecycleRegistry by lazy { LifecycleRegistry(this) }
    open val eventProvider: EventProvider? = null

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    /**
     * This is true only after onCreate and before onDestroy, because onCreate marks RESUMED. An
     * override of onCreate must call super for this to become true.
     */
    fun isCreated(): Boolean {
        return lifecycleRegistry.currentState == Lifecycle.State.RESUMED
    }

    //The getter that needs to be implemented by each Feature.
    abstract val entitlement: LiveData<Entitlement>

    /**
     * The default specs set is {"NoSpec"}, not an empty set.
     */
    open fun getEntryPoints(purpose: String, specs: Set<String> = setOf("NoSpec")) : LiveData<List<EntryPoint>> {
        return entryPoints.find(purpose, specs)
    }

    /** 
     * used to create any navigation elements that exist outside of 
     * NavGraph files, such as a NavigationListener
     */
    open fun onCreate() {
        lifecycleRegistry.markState(Lifecycle.State.RESUMED)

    }

    open fun onCreateNavGraph(navInflater: NavInflater): NavGraph? {
        return null
    }

    open fun onDestroy() {
        lifecycleRegistry.markState(Lifecycle.State.DESTROYED)
    }

    /**
     * Called when the host Application is clearing settings
     * and data.  Should be overridden by each Feature to perform
     * its own cleanup.
     */
    open fun onClearData() {

    }

    /**
     * Called when the system configuration changes.
     */
    open fun onConfigurationChanged(newConfig: Configuration) {
    }

    companion object {


        /**
         * Instantiate the Feature from FeatureMetaData.
         * @return the created `Feature`
         */
        fun createFeature(
            context: Context,
            featureMetaData: FeatureMetadata
        ): Feature {
            val className = featureMetaData.featureClass
            // A missing class or constructor throws a ReflectiveOperationException, which is not a
            // RuntimeException, so App.createFeatures does not wrap it. A class that is not a
            // Feature fails the cast with ClassCastException.
            val clazz = Class.forName(className)
            return clazz.getConstructor(Context::class.java, FeatureMetadata::class.java)
                .newInstance(context.applicationContext, featureMetaData) as Feature
        }
    }
}
