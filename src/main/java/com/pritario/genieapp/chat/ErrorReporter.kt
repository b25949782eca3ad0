package com.pritario.genieapp.chat

/** Records the app's non-fatal errors and breadcrumbs; with no crash-report service they go to the log. */
class ErrorReporter private constructor() {
    fun message(message: String) = Logger.info(TAG, message)

    fun recordException(throwable: Throwable) = Logger.error(TAG, "non-fatal ${throwable.javaClass.simpleName}: ${throwable.message}", throwable)

    companion object {
        private const val TAG = "ErrorReporter"
        private val instance = ErrorReporter()

        @JvmStatic
        fun getInstance(): ErrorReporter = instance
    }
}
