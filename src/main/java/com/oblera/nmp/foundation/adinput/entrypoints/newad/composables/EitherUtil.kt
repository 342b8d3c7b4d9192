/*
 * Reruns a suspending Either operation until it returns Right, waiting one second after each
 * failure; times=1 allows two calls, and the last call's result is returned as is.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.newad.composables

import arrow.core.Either
import kotlinx.coroutines.delay

suspend fun <A> retry(
    times: Int = 1,
    operation: suspend () -> Either<Throwable, A>
): Either<Throwable, A> {
    repeat(times) {
        val result = operation()
        if (result.isRight()) return result
        delay(1000)
    }
    return operation()
}
