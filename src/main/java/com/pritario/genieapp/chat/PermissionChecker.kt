/*
 * Answers whether the app may post notifications, checking the wrapped context on each call.
 */
package com.pritario.genieapp.chat

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

/** The app's runtime permissions. */
class PermissionChecker private constructor(private val context: Context) {
    /** Below API 33 notifications need no runtime permission. */
    fun isNotificationPermissionGranted(): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED

    companion object {
        /**
         * Each call builds a new checker that keeps the given context as passed, so passing an
         * Activity holds that Activity.
         */
        fun from(context: Context) = PermissionChecker(context)
    }
}
