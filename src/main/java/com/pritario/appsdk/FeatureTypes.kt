package com.pritario.appsdk

typealias InvocationId = String
typealias Priority = Int

/** A feature's first-time experience state. */
interface Ftux

/** A feature's setup state. */
interface SetupStatus

/** Something a feature offers to do. */
interface Action<T>

/** A feature's alert state. */
interface AlertStatus
