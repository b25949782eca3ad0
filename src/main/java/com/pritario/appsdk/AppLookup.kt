package com.pritario.appsdk

import android.content.Context

/**
 * Alias for App's companion. The lookup below throws if no App is registered for the application
 * context.
 */
private typealias GenieAppFactory = App.Companion

/** Returns the [App] registered for this context's application context. */
fun Context.getApp(): App = GenieAppFactory.instances.get(applicationContext)!!
