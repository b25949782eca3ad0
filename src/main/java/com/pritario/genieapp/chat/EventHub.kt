package com.pritario.genieapp.chat

import java.util.concurrent.CopyOnWriteArrayList

/** Receives every analytics event that the hub passes on. */
fun interface EventListener {
    fun onEvent(name: String, params: Map<String, String>)
}

/** Turns an event's attributes into those that the listeners get. */
fun interface EventProcessor {
    fun process(name: String, params: Map<String, String>): Map<String, String>
}

/** The app's analytics bus: a tracked event runs through the processors, then reaches every listener. */
class EventHub private constructor() {
    private val listeners = CopyOnWriteArrayList<EventListener>()
    private val processors = CopyOnWriteArrayList<EventProcessor>()

    fun addListeners(listeners: List<EventListener>) {
        this.listeners.addAll(listeners)
    }

    fun addProcessors(processors: List<EventProcessor>) {
        this.processors.addAll(processors)
    }

    fun track(name: String, params: Map<String, String>) {
        val processed = processors.fold(params) { current, processor -> processor.process(name, current) }
        listeners.forEach { it.onEvent(name, processed) }
    }

    companion object {
        private val instance = EventHub()

        @JvmStatic
        fun getInstance(): EventHub = instance
    }
}
