/*
 * Gives TaggedLogger's static calls several alias names, so short and long forms log at the same
 * level. The priority-based overload maps android.util.Log levels onto TaggedLogger calls.
 */
package com.pritario.genieapp.chat

import android.util.Log
import com.avast.android.logging.TaggedLogger

/** The app's log calls, passed on to TaggedLogger's sinks (logcat, see TaggedLoggerAlfSdkLogger). */
object Logger : TaggedLogger("Genie") {
    /**
     * d, debug and the two-argument log all write at debug level.
     */
    @JvmStatic fun d(tag: String, message: String) = TaggedLogger.logDebug(tag, message)
    @JvmStatic fun debug(tag: String, message: String) = TaggedLogger.logDebug(tag, message)
    @JvmStatic fun log(tag: String, message: String) = TaggedLogger.logDebug(tag, message)
    @JvmStatic fun i(tag: String, message: String) = TaggedLogger.logInfo(tag, message)
    @JvmStatic fun info(tag: String, message: String) = TaggedLogger.logInfo(tag, message)
    @JvmStatic fun warn(tag: String, message: String) = TaggedLogger.logWarn(tag, message)
    @JvmStatic fun warning(tag: String, message: String) = TaggedLogger.logWarn(tag, message)
    @JvmStatic @JvmOverloads fun e(tag: String, message: String, throwable: Throwable? = null) =
        TaggedLogger.logErrorWithThrowable(tag, message, throwable)
    @JvmStatic @JvmOverloads fun error(tag: String, message: String, throwable: Throwable? = null) =
        TaggedLogger.logErrorWithThrowable(tag, message, throwable)

    /** [priority] is one of android.util.Log's levels. */
    @JvmStatic fun log(priority: Int, tag: String, message: String, throwable: Throwable?) = when (priority) {
        // Verbose and info drop the throwable, while debug and warn keep it. ERROR, ASSERT or any
        // other number falls to the error call, which keeps the throwable.
        Log.VERBOSE -> TaggedLogger.logVerbose(tag, message)
        Log.DEBUG -> TaggedLogger.logDebugWithThrowable(tag, message, throwable)
        Log.INFO -> TaggedLogger.logInfo(tag, message)
        Log.WARN -> TaggedLogger.logWarnWithThrowable(tag, message, throwable)
        else -> TaggedLogger.logErrorWithThrowable(tag, message, throwable)
    }
}
