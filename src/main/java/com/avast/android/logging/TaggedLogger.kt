/*
 * Sends log messages through a shared dispatcher that passes each call to every logger registered
 * with addLogger. The companion functions take a nullable tag, fall back to defaultTag and add
 * tagPrefix. They ask the dispatcher whether any logger accepts the level before forwarding the
 * message. Instances use their own fixed tag instead. They apply String.format only when
 * parameters are given, and can prefix the caller's class, method and line taken from a fresh
 * stack trace. With no logger registered, isLoggable is false and nothing is emitted.
 */
package com.avast.android.logging

import android.content.Context
import com.pritario.genieapp.chat.TaggedLoggerAlfSdkLogger
import java.util.concurrent.CopyOnWriteArraySet

abstract class TaggedLogger(val tag: String) {

    init {
        TaggedLoggerAlfSdkLogger.initializeTaggedLogger(tag)
    }

    companion object {

        // Forwards every call to all registered loggers
        val dispatcher: AlfLogger = object : AlfLogger {
            // This is true as soon as one logger accepts the message. The message is then
            // forwarded to all loggers, including those that would reject it, because the
            // forwarding methods below do not check again.
            override fun isLoggable(level: AlfLogger.Level, tag: String, throwable: Throwable?) =
                loggers.any { it.isLoggable(level, tag, throwable) }

            override fun logWarn(tag: String, message: String?) {
                loggers.forEach { it.logWarn(tag, message) }
            }

            override fun logWarnWithThrowable(tag: String, throwable: Throwable?, message: String?) {
                loggers.forEach { it.logWarnWithThrowable(tag, throwable, message) }
            }

            override fun logError(tag: String, message: String?) {
                loggers.forEach { it.logError(tag, message) }
            }

            override fun logErrorWithThrowable(tag: String, throwable: Throwable?, message: String?) {
                loggers.forEach { it.logErrorWithThrowable(tag, throwable, message) }
            }

            override fun logVerbose(tag: String, message: String?) {
                loggers.forEach { it.logVerbose(tag, message) }
            }

            override fun logDebug(tag: String, message: String?) {
                loggers.forEach { it.logDebug(tag, message) }
            }

            override fun logInfo(tag: String, message: String?) {
                loggers.forEach { it.logInfo(tag, message) }
            }

            override fun logDebugWithThrowable(tag: String, throwable: Throwable?, message: String?) {
                loggers.forEach { it.logDebugWithThrowable(tag, throwable, message) }
            }
        }

        // Prefix prepended to every tag
        var tagPrefix: String? = null

        // Flag if caller stacktrace info should be included
        var includeCallerInfo: Boolean = false

        // Default tag used when no tag is given
        var defaultTag: String = "Alf"

        // Application Context
        lateinit var appContext: Context

        /**
         * CopyOnWriteArraySet lets the dispatcher iterate over a snapshot while another thread
         * adds a logger. Adding the same logger twice keeps only one entry.
         */
        private val loggers: MutableSet<AlfLogger> = CopyOnWriteArraySet()

        fun addLogger(logger: AlfLogger) {
            loggers.add(logger)
        }

        /**
         * Stores the application context of the given context.
         */
        fun init(context: Context) {
            // Keeps the application context rather than the given one, so a passed Activity is not
            // retained. Reading appContext before this runs throws, since it is lateinit.
            appContext = context.applicationContext
        }

        /**
         * For example, with tagPrefix "App." and a null tag the result is "App.Alf". With no
         * prefix and tag "Net" the result is "Net".
         */
        private fun withPrefix(tag: String?): String {
            var tag = tag ?: defaultTag
            tagPrefix?.let { tag = it + tag }
            return tag
        }

        fun logVerbose(tag: String?, message: String?) {
            val fullTag = withPrefix(tag)
            if (dispatcher.isLoggable(AlfLogger.Level.VERBOSE, fullTag, null)) {
                dispatcher.logVerbose(fullTag, message)
            }
        }

        fun logDebug(tag: String?, message: String?) {
            val fullTag = withPrefix(tag)
            if (dispatcher.isLoggable(AlfLogger.Level.DEBUG, fullTag, null)) {
                dispatcher.logDebug(fullTag, message)
            }
        }

        fun logInfo(tag: String?, message: String?) {
            val fullTag = withPrefix(tag)
            if (dispatcher.isLoggable(AlfLogger.Level.INFO, fullTag, null)) {
                dispatcher.logInfo(fullTag, message)
            }
        }

        fun logWarn(tag: String?, message: String?) {
            val fullTag = withPrefix(tag)
            if (dispatcher.isLoggable(AlfLogger.Level.WARN, fullTag, null)) {
                dispatcher.logWarn(fullTag, message)
            }
        }

        fun logError(tag: String?, message: String?) {
            val fullTag = withPrefix(tag)
            if (dispatcher.isLoggable(AlfLogger.Level.ERROR, fullTag, null)) {
                dispatcher.logError(fullTag, message)
            }
        }

        /**
         * These functions take the message before the throwable, but the dispatcher takes the
         * throwable before the message.
         */
        fun logErrorWithThrowable(tag: String?, message: String?, throwable: Throwable?) {
            val fullTag = withPrefix(tag)
            if (dispatcher.isLoggable(AlfLogger.Level.ERROR, fullTag, throwable)) {
                dispatcher.logErrorWithThrowable(fullTag, throwable, message)
            }
        }

        fun logDebugWithThrowable(tag: String?, message: String?, throwable: Throwable?) {
            val fullTag = withPrefix(tag)
            if (dispatcher.isLoggable(AlfLogger.Level.DEBUG, fullTag, throwable)) {
                dispatcher.logDebugWithThrowable(fullTag, throwable, message)
            }
        }

        fun logWarnWithThrowable(tag: String?, message: String?, throwable: Throwable?) {
            val fullTag = withPrefix(tag)
            if (dispatcher.isLoggable(AlfLogger.Level.WARN, fullTag, throwable)) {
                dispatcher.logWarnWithThrowable(fullTag, throwable, message)
            }
        }
    }

    /**
     * This is the stack-trace index that describeCaller reads. With the default of 2, frame 0 is
     * formatMessage, frame 1 is the instance log method and frame 2 is that method's caller. A
     * subclass that overrides a log method and calls super adds a frame, so it needs a larger
     * value.
     */
    var stackDepth = 2

    open fun logVerbose(message: String, vararg params: Any?) {
        // The method returns before formatting, so disabled levels skip both String.format and the
        // stack-trace capture.
        if (!dispatcher.isLoggable(AlfLogger.Level.VERBOSE, fullTag, null)) return
        val logString = formatMessage(message, *params)
        dispatcher.logVerbose(fullTag, logString)
    }

    open fun logInfo(message: String, vararg params: Any?) {
        if (!dispatcher.isLoggable(AlfLogger.Level.INFO, fullTag, null)) return
        val logString = formatMessage(message, *params)
        dispatcher.logInfo(fullTag, logString)
    }

    open fun logWarn(message: String, vararg params: Any?) {
        if (!dispatcher.isLoggable(AlfLogger.Level.WARN, fullTag, null)) return
        val logString = formatMessage(message, *params)
        dispatcher.logWarn(fullTag, logString)
    }

    open fun logErrorWithThrowable(throwable: Throwable?, message: String, vararg params: Any?) {
        if (!dispatcher.isLoggable(AlfLogger.Level.ERROR, fullTag, throwable)) return
        val logString = formatMessage(message, *params)
        dispatcher.logErrorWithThrowable(fullTag, throwable, logString)
    }

    /**
     * Formats the log message and, if enabled, prefixes it with the caller's location
     */
    private fun formatMessage(message: String, vararg params: Any?): String {
        var logString = message
        // Without parameters the message is used as it is, so a literal % never reaches
        // String.format.
        if (params.isNotEmpty()) {
            logString = String.format(message, *params)
        }
        if (includeCallerInfo) {
            val location = describeCaller(Exception())
            logString = "$location: $logString"
        }
        return logString
    }

    /**
     * The prefix is read on each access, so later changes to tagPrefix apply to existing
     * instances. For example, prefix "App." and tag "Net" give "App.Net".
     */
    private val fullTag: String
        get() = tagPrefix?.let { it + tag } ?: tag

    open fun describeCaller(ex: Throwable): String {
        val stack = ex.stackTrace
        var caller = ""
        if (stack != null && stack.size >= stackDepth) {
            val elem = stack[stackDepth]
            caller = elem.className
            // For example, "com.example.Foo" becomes "Foo" and then "Foo.bar:42". A name with no
            // dot, or ending in a dot, is kept whole. If the trace is too short, the result stays
            // empty.
            val lastDot = caller.lastIndexOf('.')
            if (lastDot >= 0 && caller.length > lastDot + 1) {
                caller = caller.substring(lastDot + 1) // Skip over '.' and package
            }
            caller += "." + elem.methodName + ":" + elem.lineNumber
        }
        return caller
    }
}
