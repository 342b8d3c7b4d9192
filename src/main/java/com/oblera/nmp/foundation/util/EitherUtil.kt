/*
 * Reruns an Either-returning suspend operation, pausing between failures, until it yields Right.
 */
package com.oblera.nmp.foundation.util

import arrow.core.Either

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.delay

suspend inline fun <A> retry(
    retries: Int = 1,
    delayDuration: Duration = 1.seconds,
    operation: suspend () -> Either<Throwable, A>,
): Either<Throwable, A> {
    repeat(retries) {
        val either = operation()
        when (either) {
            is Either.Right -> return either
            else -> delay(delayDuration)
        }
    }

    // Last attempt, returned even if Left: retries = 1 gives at most two calls, and zero or less
    // gives one.
    return operation()
}
