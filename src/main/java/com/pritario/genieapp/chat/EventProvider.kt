package com.pritario.genieapp.chat

/** Source of a feature's events. */
interface EventProvider
