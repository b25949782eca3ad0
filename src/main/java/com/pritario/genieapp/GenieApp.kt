/*
 * Boots the application process by initializing device identification, property management and the
 * tracking and event SDKs in a fixed order, then creating and starting the App with its features.
 * It also schedules an hourly, network-bound background job that fetches scam statistics once per
 * run and saves the count to preferences. The order matters: MachineIdentifier.init runs first
 * because the log line and initSdks read the machine ID, and SdkCore.init precedes the
 * SdkCoreListener that takes its instance.
 */
package com.pritario.genieapp

import android.app.Application
import android.content.Context
import androidx.lifecycle.asFlow
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ListenableWorker.Result
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.pritario.appsdk.App
import com.pritario.genie.component.initAnimations
import com.pritario.genieapp.chat.ClientHandler
import com.pritario.genieapp.chat.ClientManager
import com.pritario.genieapp.chat.DefaultEventProcessor
import com.pritario.genieapp.chat.EventHub
import com.pritario.genieapp.chat.HandlerRegistry
import com.pritario.genieapp.chat.Logger
import com.pritario.genieapp.chat.SdkCore
import com.pritario.genieapp.chat.SdkCoreListener
import com.pritario.genieapp.chat.ServiceLocator
import com.pritario.genieapp.chat.ShareTextSource
import com.pritario.genieapp.chat.SingularEventListener
import com.pritario.genieapp.chat.SingularTracker
import com.pritario.genieapp.data.GeniePreferencesRepository
import com.lanretro.android.machineidentifier.MachineIdentifier
import com.lanretro.propertymanager.PropertyManager
import kotlinx.coroutines.flow.first
import java.util.concurrent.TimeUnit

open class GenieApp : Application() {
    /**
     * Assigned in onCreate, so reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var app: App

    companion object

    fun initEarly() {
    }

    /**
     * SdkCore must be initialised before SdkCoreListener takes its instance. MachineIdentifier must
     * already be initialised, because the machine ID is read twice here.
     */
    fun initSdks() {
        SdkCore.init(applicationContext)

        // Client handler setup.
        val clientHandler = ClientHandler(ClientManager.getInstance())
        // Registered under the handler's fully qualified class name, so lookups must use that same
        // string key.
        HandlerRegistry.getInstance().register(ClientHandler::class.java.name, clientHandler)
        HandlerRegistry.getInstance().setMachineId(MachineIdentifier.getInstance().mid)

        // Initialize Singular and register its event listener.
        SingularTracker.init(applicationContext, "com.pritario.genieapp.singular-config.json", MachineIdentifier.getInstance().mid)
        SingularTracker().start()
        // Both listeners are built from instances initialized just above, so this registration has
        // to follow SdkCore.init and SingularTracker.init.
        EventHub.getInstance().addListeners(
            listOf(
                SdkCoreListener(SdkCore.getInstance()),
                SingularEventListener(SingularTracker())
            )
        )
        EventHub.getInstance().addProcessors(listOf(DefaultEventProcessor.create()))
    }

    /**
     * MachineIdentifier.init has to run before anything that reads the machine ID, including
     * initSdks.
     */
    fun initServices() {
        MachineIdentifier.init(applicationContext)
        Logger.log("GenieApp", "Machine ID is set to ${MachineIdentifier.getInstance().mid}")

        // Initialize the Property Manager.
        PropertyManager.init(applicationContext)
        // Initialize other SDKs.
        initSdks()
        ShareTextSource.init(this)
    }

    fun scheduleScamStatsUpdate() {
        // Runs about once an hour, and only while a network connection is available.
        val request = PeriodicWorkRequestBuilder<ScamStatsUpdateWorker>(1, TimeUnit.HOURS)
            .setConstraints(Constraints(NetworkType.CONNECTED)).build()
        // The unique name combined with the UPDATE policy means that calling this on every launch
        // updates the one existing schedule instead of adding a duplicate.
        WorkManager.getInstance(applicationContext).enqueueUniquePeriodicWork(
            "ScamStatsUpdate",
            ExistingPeriodicWorkPolicy.UPDATE, request
        )
    }

    class ScamStatsUpdateWorker(
        private val context: Context,
        params: WorkerParameters
    ) :
        CoroutineWorker(context, params) {
        override suspend fun doWork(): Result {
            Logger.log("GenieApp", "Start scam stats update worker")
            // The LiveData is turned into a Flow so that the worker can suspend until a value
            // arrives.
            val scamStats =
                ServiceLocator.getFeature(context).getScamStats("Norton").asFlow()
            // Store the first emitted value, then stop collecting.
            scamStats.first { result ->
                result?.let { stats ->
                    val preferencesRepository =
                        GeniePreferencesRepository(context)
                    preferencesRepository.setScamDetectionNumber(stats.scamCount)
                }
                // Returning true for every emission, null included, makes first complete on the
                // first value; a null result stores nothing.
                true
            }
            // Reached only after first returns; an exception from the fetch or the store
            // propagates and fails this run instead.
            return Result.success()
        }
    }

    override fun onCreate() {
        super.onCreate()

        initEarly()
        initServices()
        // App is constructed only after initServices returns, and createFeatures runs before
        // start.
        app = App(this, "genieapp")
        app.createFeatures()
        app.start()
        scheduleScamStatsUpdate()

        initAnimations(this)
    }
}
