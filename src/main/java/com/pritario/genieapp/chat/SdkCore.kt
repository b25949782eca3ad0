package com.pritario.genieapp.chat

import android.content.Context

/** The app's analytics core: the events it gets go to every handler in the HandlerRegistry. */
class SdkCore private constructor(val context: Context) {
    fun send(name: String, params: Map<String, String>) = HandlerRegistry.getInstance().dispatch(name, params)

    companion object {
        private var instance: SdkCore? = null

        @JvmStatic
        fun init(context: Context) {
            if (instance == null) instance = SdkCore(context.applicationContext)
        }

        @JvmStatic
        fun getInstance(): SdkCore = checkNotNull(instance) { "SdkCore not initialized" }
    }
}

/** Hands the EventHub's events to the SdkCore. */
class SdkCoreListener(private val core: SdkCore) : EventListener {
    override fun onEvent(name: String, params: Map<String, String>) = core.send(name, params)
}

/** The SdkCore's handlers by name, and the machine id that each event they get carries. */
class HandlerRegistry private constructor() {
    private val handlers = java.util.concurrent.ConcurrentHashMap<String, ClientHandler>()
    private var machineId: String? = null

    fun register(name: String, handler: ClientHandler) {
        handlers[name] = handler
    }

    fun setMachineId(machineId: String) {
        this.machineId = machineId
    }

    fun dispatch(name: String, params: Map<String, String>) {
        val stamped = machineId?.let { params + ("machine_id" to it) } ?: params
        handlers.values.forEach { it.handle(name, stamped) }
    }

    companion object {
        private val instance = HandlerRegistry()

        @JvmStatic
        fun getInstance(): HandlerRegistry = instance
    }
}

/** Passes the core's events to the client's manager. */
class ClientHandler(private val manager: ClientManager) {
    fun handle(name: String, params: Map<String, String>) = manager.report(name, params)
}

/** The analytics client: it reports each event to the log. */
class ClientManager private constructor() {
    fun report(name: String, params: Map<String, String>) = Logger.info(TAG, "$name $params")

    companion object {
        private const val TAG = "ClientManager"
        private val instance = ClientManager()

        @JvmStatic
        fun getInstance(): ClientManager = instance
    }
}

/** The events' attributes as they are tracked. */
object DefaultEventProcessor {
    fun create(): EventProcessor = EventProcessor { _, params -> params }
}
