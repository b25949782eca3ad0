package com.pritario.appsdk

import android.content.Context

/** Returns the [App] registered for this context's application context; throws if there is none. */
fun Context.getApp(): App = App.instances.get(applicationContext)!!
