/*
 * Extension helpers that either create or immediately start a coroutine from a suspend lambda. The
 * lambda's result or exception is handed to the completion continuation.
 */
package com.pritario.genieapp.chat

import kotlin.coroutines.Continuation
import kotlin.coroutines.createCoroutine as createSafeCoroutine
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.resume

// The returned continuation may be resumed only once.
public fun <R, T> (suspend R.() -> T).createCoroutine(
    receiver: R,
    completion: Continuation<T>
): Continuation<Unit> =
    createSafeCoroutine(receiver, completion)

/**
 * Builds the coroutine without interception, then wraps it with the interceptor from the
 * completion's context, so the first resume(Unit) runs the body under that dispatcher.
 */
public fun (suspend () -> Unit).startCoroutineNoArg(completion: Continuation<Unit>) {
    createCoroutineUnintercepted(completion).intercepted().resume(Unit)
}

/**
 * Follows the same start path, but the lambda runs with receiver as this.
 */
public fun <R, T> (suspend R.() -> T).startCoroutine(receiver: R, completion: Continuation<T>) {
    createCoroutineUnintercepted(receiver, completion).intercepted().resume(Unit)
}
