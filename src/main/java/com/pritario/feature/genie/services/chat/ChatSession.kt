/*
 * Sends chat, scan and feedback requests to a server as JSON text over a WebSocketSession and, for
 * chat and scan, turns the next incoming message into a typed response or a thrown error. Every
 * public call hops onto one single-thread executor, so connect, send and disconnect run one at a
 * time. connect() must come first: it starts a collector that waits for the socket's close signal.
 * When the socket closes, that collector cancels itself and shuts down the executor, after which
 * disconnect() does nothing.
 */
package com.pritario.feature.genie.services.chat

import com.pritario.feature.genie.services.WebSocketSession
import com.pritario.genieapp.chat.ChatRequest
import com.pritario.genieapp.chat.ChatResponse
import com.pritario.genieapp.chat.ErrorResponse
import com.pritario.genieapp.chat.FeedbackRequest
import com.pritario.genieapp.chat.Logger
import com.pritario.genieapp.chat.NamedThreadFactory
import com.pritario.genieapp.chat.ScanRequest
import com.pritario.genieapp.chat.ScanResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.SerializationException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ChatSession(
    serverURL: String,
    userAgent: String,
    val traceID: String,
    private val socket: WebSocketSession = WebSocketSession(serverURL, userAgent, traceID),
    private val timeoutMillis: Long = 30_000L,
    private val executor: ExecutorService = Executors.newSingleThreadExecutor(threadFactory)
) {
    companion object {
        /**
         * One factory shared by the default executor of every instance.
         */
        private val threadFactory = NamedThreadFactory("ChatSession")
    }
    /**
     * Backed by the session's executor, so it stops accepting work once release() shuts that
     * executor down.
     */
    private val dispatcher = executor.asCoroutineDispatcher()

    val disconnectFlow = socket.closeFlow

    /**
     * Unknown response fields are skipped instead of failing the parse, and request properties
     * left at their default values are not written.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = false
    }
    /**
     * Holds the close collector so release() can cancel it.
     */
    private var job: Job? = null
    private var connected = false

    // Releases the session's resources once the socket reports a disconnect.
    private fun setSocketHandlers() {
        // Launched in its own scope on Dispatchers.IO, so it does not belong to the caller of
        // connect() and runs until release() cancels it.
        job = CoroutineScope(Dispatchers.IO).launch {
            disconnectFlow.collect {
                Logger.log(
                    "ChatSession",
                    "WebSocket disconnected, releasing resources"
                )
                release()
            }
        }
    }

    /**
     * If socket.connect() throws, connected stays false, but the close collector has already been
     * started.
     */
    suspend fun connect() = withContext(dispatcher) {
        if (connected) {
            throw AlreadyConnectedException()
        }
        setSocketHandlers()
        socket.connect()
        connected = true
    }

    private fun parseChatResponse(body: String): ChatResponse {
        return json.decodeFromString<ChatResponse>(body)
    }

    private fun parseErrorResponse(body: String): ErrorResponse {
        return json.decodeFromString<ErrorResponse>(body)
    }

    private fun parseScanResponse(body: String): ScanResponse {
        return json.decodeFromString<ScanResponse>(body)
    }

    suspend fun disconnect() {
        // After release() the executor is shut down, so a repeat call returns here without
        // dispatching onto it.
        if (executor.isShutdown) {
            return
        }
        return withContext(dispatcher) {
            socket.close()
        }
    }

    private fun serializeChatRequest(chatRequest: ChatRequest): String {
        return json.encodeToString(ChatRequest.serializer(), chatRequest)
    }

    private fun serializeFeedbackRequest(feedbackRequest: FeedbackRequest): String {
        return json.encodeToString(FeedbackRequest.serializer(), feedbackRequest)
    }

    private fun serializeScanRequest(scanRequest: ScanRequest): String {
        return json.encodeToString(ScanRequest.serializer(), scanRequest)
    }

    /**
     * Called from inside the collector that job refers to, so cancelling it stops that collector
     * at its next suspension point. shutdown() refuses new tasks but lets queued ones finish.
     */
    private fun release() {
        job?.cancel()
        job = null
        executor.shutdown()
    }

    /**
     * Reads the first message that messageFlow emits after enqueueing as the reply. If that
     * message is not a ChatResponse, it is parsed as an ErrorResponse and thrown as
     * ChatSessionError. If it is neither, UnexpectedResponseError carries the raw text.
     * ChatSessionError is not a SerializationException, so the inner catch does not swallow it.
     */
    suspend fun sendChatRequest(chatRequest: ChatRequest): ChatResponse = withContext(dispatcher) {
        val request = serializeChatRequest(chatRequest)
        if (!socket.enqueueMessage(request)) {
            throw FailedToEnqueueMessageException()
        }
        try {
            // The limit covers only waiting for and parsing the reply, not enqueueing; with the
            // default, a reply must arrive within 30000 ms.
            return@withContext withTimeout(timeoutMillis) {
                val chatBody = socket.messageFlow.first()
                try {
                    parseChatResponse(chatBody)
                } catch (exception: SerializationException) {
                    try {
                        val errorResponse = parseErrorResponse(chatBody)
                        throw ChatSessionError(
                            errorCode = errorResponse.statusCode,
                            errorMessage = errorResponse.message
                        )
                    } catch (exception: SerializationException) {
                        throw UnexpectedResponseError(response = chatBody)
                    }
                }
            }
        } catch (exception: TimeoutCancellationException) {
            // Rethrown as an ordinary exception, because coroutines treat a CancellationException
            // as normal cancellation rather than a failure.
            throw ResponseTimeoutException()
        }
    }

    /**
     * Returns as soon as the message is queued; no reply is read.
     */
    suspend fun sendFeedbackRequest(feedbackRequest: FeedbackRequest) {
        return withContext(dispatcher) {
            val request = serializeFeedbackRequest(feedbackRequest)
            if (!socket.enqueueMessage(request)) {
                throw FailedToEnqueueMessageException()
            }
        }
    }

    /**
     * Same enqueue, wait and fallback steps as sendChatRequest, but the expected success body is a
     * ScanResponse.
     */
    suspend fun sendScanRequest(scanRequest: ScanRequest): ScanResponse = withContext(dispatcher) {
        val request = serializeScanRequest(scanRequest)
        if (!socket.enqueueMessage(request)) {
            throw FailedToEnqueueMessageException()
        }
        try {
            return@withContext withTimeout(timeoutMillis) {
                val scanBody = socket.messageFlow.first()
                try {
                    parseScanResponse(scanBody)
                } catch (exception: SerializationException) {
                    try {
                        val errorResponse = parseErrorResponse(scanBody)
                        throw ChatSessionError(
                            errorCode = errorResponse.statusCode,
                            errorMessage = errorResponse.message
                        )
                    } catch (exception: SerializationException) {
                        throw UnexpectedResponseError(response = scanBody)
                    }
                }
            }
        } catch (exception: TimeoutCancellationException) {
            throw ResponseTimeoutException()
        }
    }

    /**
     * Carries the server's status code and message from a parsed ErrorResponse.
     */
    class ChatSessionError(val errorCode: Int?, errorMessage: String?) : Exception(errorMessage)
    class ResponseTimeoutException() : Exception()
    class AlreadyConnectedException() : Exception()
    class FailedToEnqueueMessageException() : Exception()
    /**
     * Keeps the unparsed body so callers can inspect it.
     */
    class UnexpectedResponseError(val response: String) : Exception()
}
