package com.avast.android.logging

/**
 * Contract for a log sink. Callers check isLoggable before the matching log call; the throwable
 * variants take the throwable before the message.
 */
interface AlfLogger {
    /**
     * Determines whether a message at the given level should be logged.
     *
     * @param level Log level to check
     * @param tag Log tag for filtering
     * @param throwable Optional exception context
     * @return Boolean indicating if logging should proceed
     */
    fun isLoggable(level: Level, tag: String, throwable: Throwable?): Boolean

    /**
     * Logs warning level messages, optionally with a throwable.
     */
    fun logWarn(tag: String, message: String?)
    fun logWarnWithThrowable(tag: String, throwable: Throwable?, message: String?)

    /**
     * Logs error level messages, optionally with a throwable.
     */
    fun logError(tag: String, message: String?)
    fun logErrorWithThrowable(tag: String, throwable: Throwable?, message: String?)

    /**
     * Logs verbose, debug and info level messages.
     */
    fun logVerbose(tag: String, message: String?)
    fun logDebug(tag: String, message: String?)
    fun logInfo(tag: String, message: String?)

    /**
     * Logs debug level messages with a throwable.
     */
    fun logDebugWithThrowable(tag: String, throwable: Throwable?, message: String?)

    /**
     * Declared from least to most severe with NONE last, so declaration order follows severity;
     * logLetter is the one-letter code of each level.
     */
    enum class Level(val logLetter: Char) {
        VERBOSE('V'),
        DEBUG('D'), 
        INFO('I'),
        WARN('W'),
        ERROR('E'),
        ASSERT('A'),
        NONE('N');
    }
}
