/*
 * Implements AlfLogger by writing each message to Android's logcat at the matching priority
 * through android.util.Log. initializeTaggedLogger registers this single object with TaggedLogger.
 */
package com.pritario.genieapp.chat

import android.util.Log
import com.avast.android.logging.AlfLogger
import com.avast.android.logging.TaggedLogger

/** The logcat sink; each TaggedLogger made registers it with the companion's dispatcher. */
object TaggedLoggerAlfSdkLogger : AlfLogger {
    fun initializeTaggedLogger(tag: String) {
        TaggedLogger.addLogger(this)
    }

    /**
     * Every level except NONE passes, whatever the tag or throwable, so the only filtering left is
     * what logcat itself does.
     */
    override fun isLoggable(level: AlfLogger.Level, tag: String, throwable: Throwable?) = level != AlfLogger.Level.NONE

    /**
     * The plain variants turn a null message into an empty string. The throwable variants pass the
     * message on as given.
     */
    override fun logWarn(tag: String, message: String?) { Log.w(tag, message.orEmpty()) }
    override fun logWarnWithThrowable(tag: String, throwable: Throwable?, message: String?) { Log.w(tag, message, throwable) }
    override fun logError(tag: String, message: String?) { Log.e(tag, message.orEmpty()) }
    override fun logErrorWithThrowable(tag: String, throwable: Throwable?, message: String?) { Log.e(tag, message, throwable) }
    override fun logVerbose(tag: String, message: String?) { Log.v(tag, message.orEmpty()) }
    override fun logDebug(tag: String, message: String?) { Log.d(tag, message.orEmpty()) }
    override fun logInfo(tag: String, message: String?) { Log.i(tag, message.orEmpty()) }
    override fun logDebugWithThrowable(tag: String, throwable: Throwable?, message: String?) { Log.d(tag, message, throwable) }
}
