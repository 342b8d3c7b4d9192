/*
 * Runs a block like runCatching but rethrows cancellation and Error throwables, so only other
 * exceptions become failures.
 */
package com.oblera.nmp.foundation.shared.utils

import java.util.concurrent.CancellationException

public inline fun <T> safelyRunCatching(block: () -> T): Result<T> {
    return runCatching { block() }.also { result ->
        val throwable = result.exceptionOrNull() ?: return@also
        when (throwable) {
            is CancellationException,
            is Error,
            -> throw throwable
        }
    }
}
