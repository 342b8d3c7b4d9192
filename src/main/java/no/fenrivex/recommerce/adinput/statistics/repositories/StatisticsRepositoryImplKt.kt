/*
 * Runs an Either-returning call and yields the Right value, or null otherwise. A Left is sent as a
 * critical exception. A thrown exception is reported with the caller's class and method name,
 * while coroutine cancellation is rethrown.
 */
@file:JvmName("StatisticsRepositoryImplKt")

package no.fenrivex.recommerce.adinput.statistics.repositories

import arrow.core.Either
import kotlin.coroutines.cancellation.CancellationException
import no.fenrivex.android.util.crashes.AssertUtils

internal suspend fun <T> safeCall(call: suspend () -> Either<Throwable, T>): T? {
    // Name of the repository method that invoked safeCall, used for error reporting
    val stacktrace = Thread.currentThread().stackTrace
    // A stack shorter than five frames falls back to the outermost frame.
    val caller = stacktrace.getOrNull(4) ?: stacktrace.lastOrNull()
    val callerName = "${caller?.className}.${caller?.methodName}()"

    return try {
        when (val either = call()) {
            is Either.Right -> either.value
            is Either.Left -> {
                AssertUtils.sendCriticalException(throwable = either.value)
                null
            }
        }
    } catch (e: CancellationException) {
        // Rethrown so cancellation still stops the coroutine instead of becoming null.
        throw e
    } catch (e: Exception) {
        AssertUtils.sendException(
            throwable = Throwable("[$callerName] Exception in safeCall: ${e.message}"),
            customKeys = mapOf("safeCall.caller" to callerName),
        )
        null
    }
}
