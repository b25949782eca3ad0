/*
 * Wraps one OkHttp WebSocket connection, exposing incoming text as a flow and closure as a signal.
 * connect() opens the socket on a private single-thread dispatcher, and enqueueMessage() sends
 * through that same socket. close() starts a graceful close with code 1000 and cancels the socket
 * if it is still set a second later. OkHttp listener callbacks feed messageFlow and closeFlow, and
 * onClosed or onFailure end the session by clearing the socket and shutting the executor down.
 */
package com.pritario.feature.genie.services

import com.pritario.genieapp.chat.Logger
import com.pritario.genieapp.chat.NamedThreadFactory
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * Socket state is touched on the single-thread executor, but for OkHttp's callbacks clearing
 * `webSocket` on its own thread, hence volatile. A session is one-shot: `connected` is never
 * reset, and shutting down the executor ends it.
 */
@OptIn(DelicateCoroutinesApi::class)
class WebSocketSession(
    private val serverURL: String,
    private val userAgent: String,
    private val traceID: String,
    private val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor(threadFactory)
) : WebSocketListener() {
    companion object {
        private const val TAG: String = "SocketSession"
        private val threadFactory = NamedThreadFactory(TAG)
    }
    private val dispatcher = executor.asCoroutineDispatcher()
    @Volatile
    var webSocket: WebSocket? = null
    private var connected: Boolean = false

    /**
     * Only collectors already subscribed see a close. With one buffer slot and DROP_OLDEST,
     * tryEmit from OkHttp's thread never suspends.
     */
    private val closeSignal = MutableSharedFlow<Unit>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val closeFlow: SharedFlow<Unit> = closeSignal.asSharedFlow()

    /**
     * Messages wait here until they are collected, so a reply that arrives before its request's
     * caller starts listening is kept; each message goes to one collector.
     */
    private val messageSignal = Channel<String>(Channel.UNLIMITED)
    val messageFlow: Flow<String> = messageSignal.receiveAsFlow()

    class AlreadyConnectedException : Exception("Already connected")

    /**
     * shutdown() runs before the signal, so anyone reacting to closeFlow already finds webSocket
     * null.
     */
    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        super.onClosed(webSocket, code, reason)
        Logger.d(TAG, "onClosed: $code $reason")
        shutdown()
        closeSignal.tryEmit(Unit)
    }

    /**
     * The peer started the close. Calling close() on the session dispatcher sends the reply frame,
     * and any exception from launching is only logged.
     */
    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        super.onClosing(webSocket, code, reason)
        Logger.d(TAG, "onClosing: $code $reason")
        try {
            GlobalScope.launch(dispatcher) {
                close()
            }
        } catch (e: Exception) {
            Logger.d(TAG, "Failed to close after receiving closing signal")
        }
    }

    /**
     * A transport failure ends the session the same way a completed close does.
     */
    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        super.onFailure(webSocket, t, response)
        Logger.d(TAG, "onFailure: $t $response")
        shutdown()
        closeSignal.tryEmit(Unit)
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        super.onMessage(webSocket, text)
        Logger.d(TAG, "onMessage: $text")
        // With UNLIMITED capacity trySend fails only on a closed channel, and this class never
        // closes messageSignal.
        messageSignal.trySend(text)
    }

    /**
     * Binary frames are logged and dropped, so they never reach messageFlow.
     */
    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        super.onMessage(webSocket, bytes)
        Logger.e(TAG, "onMessage: unexpected binary message ${bytes.hex()}")
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        super.onOpen(webSocket, response)
        Logger.d(TAG, "onOpen")
    }

    /**
     * Returns at once if the session has already ended. Otherwise it sends the close frame and
     * schedules forceClose 1000 ms later on the same executor. If onClosed has cleared webSocket
     * by then, forceClose does nothing.
     */
    suspend fun close() {
        if (executor.isShutdown) return

        withContext(dispatcher) {
            webSocket?.close(1000, null)

            if (webSocket != null) {
                executor.schedule({ forceClose() }, 1000L, TimeUnit.MILLISECONDS)
            } else {
                // With no socket, for example before connect, closing only shuts the executor
                // down.
                shutdown()
            }
        }
    }

    private fun forceClose() {
        if (webSocket != null) {
            Logger.d(TAG, "Socket didn't close gracefully, cancelling it")
            webSocket?.cancel()
            shutdown()
        }
    }

    /**
     * The check and the set of connected both run on the single dispatcher thread, so of two
     * racing calls only one opens a socket and the other throws AlreadyConnectedException.
     */
    suspend fun connect() {
        withContext(dispatcher) {
            if (connected) {
                throw AlreadyConnectedException()
            }

            val request: Request = Request.Builder()
                .url(serverURL)
                .header("X-GEN-Trace-ID", traceID).header(
                    "X-GEN-USER-AGENT",
                    userAgent
                )
                .build()

            webSocket = OkHttpClient().newWebSocket(request, this@WebSocketSession)
            connected = true
        }
    }

    /**
     * Returns false when there is no socket, either before connect or after shutdown. True means
     * OkHttp queued the message, not that it was delivered.
     */
    suspend fun enqueueMessage(message: String): Boolean {
        return withContext(dispatcher) {
            val enqueued = webSocket?.send(message) ?: false
            if (enqueued) {
                Logger.d(TAG, "Message enqueued: $message")
            } else {
                Logger.d(TAG, "Failed to enqueue message: $message")
            }
            enqueued
        }
    }

    /**
     * Called from OkHttp's thread as well as the executor. Clearing webSocket makes later sends
     * return false and keeps forceClose from cancelling.
     */
    private fun shutdown() {
        webSocket = null
        executor.shutdown()
    }
}
