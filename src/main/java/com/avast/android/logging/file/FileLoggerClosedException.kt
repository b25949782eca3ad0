/*
 * Declares an IllegalStateException subclass that carries only a message.
 */
package com.avast.android.logging.file

class FileLoggerClosedException(message: String) : IllegalStateException(message)
