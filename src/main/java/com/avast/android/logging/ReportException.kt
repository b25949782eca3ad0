/*
 * Declares an Exception subclass that carries only a detail message.
 */
package com.avast.android.logging

class ReportException(detailMessage: String) : Exception(detailMessage)
