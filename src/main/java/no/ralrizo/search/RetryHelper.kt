/*
 * Runs a suspending function and, when it throws an Exception, calls it again after a growing
 * delay until it succeeds, the attempts run out or the exception is excluded from retrying. The
 * blocking entry point wraps the suspending one, which recurses with a shrinking count of attempts
 * left. Each failure picks a sleep from the attempt number, logs a warning unless omitLog is set,
 * waits, then recurses.
 */
package no.ralrizo.search

import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.apache.logging.log4j.LogManager
import org.apache.logging.log4j.Logger
import kotlin.math.min
import kotlin.reflect.KClass
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class RetryHelper(
  val retries: Int = 6,
  val initialDelay: Long = 500,
  val maxSleep: Long = 5000,
  val onlyRetryOnExceptions: List<KClass<out Throwable>> = emptyList(),
  val neverRetryOnExceptions: List<KClass<out Throwable>> = emptyList(),
  val omitLog: Boolean = false,
  val name: String = "",
) {
  init {
    // The two filters exclude each other, so a helper with both lists set fails at construction.
    if (neverRetryOnExceptions.isNotEmpty() && onlyRetryOnExceptions.isNotEmpty()) {
      throw IllegalStateException("Use either neverRetryOnExceptions or onlyRetryOnExceptions in RetryHelper - not both.")
    }
  }

  fun <T> retry(function: suspend () -> T): T {
    // runBlocking blocks the calling thread until every attempt has finished.
    return runBlocking {
      retrySuspend { function() }
    }
  }

  suspend fun <T> retrySuspend(function: suspend () -> T): T {
    return retrySuspend(retries, { function() })
  }

  /**
   * retriesLeft counts the calls still allowed, this one included, so retries = 6 means at most
   * six calls.
   */
  private suspend fun <T> retrySuspend(retriesLeft: Int, function: suspend () -> T): T {
    try {
      return function()
    } catch (e: Exception) {
      // On the last allowed call the exception is rethrown unfiltered and unlogged.
      if (retriesLeft == 1) {
        throw e
      }
      if (onlyRetryOnExceptions.isNotEmpty()) {
        if (onlyRetryOnExceptions.none { it.isInstance(e) }) {
          throw e
        }
      }
      for (kClass in neverRetryOnExceptions) {
        if (kClass.isInstance(e)) {
          throw e
        }
      }
      val nextAttemptLeft = retriesLeft - 1
      // With retries = 6, the first failure gives 6 - 5 = attempt 1.
      val sleep = calculateSleep((retries - nextAttemptLeft))
      if (!omitLog) {
        LOG.warn("Failed invoking function $name. Retrying $nextAttemptLeft more time(s) - will sleep ${sleep.inWholeMilliseconds} ms", e)
      }
      delay(sleep)
      return retrySuspend(nextAttemptLeft, function)
    }
  }

  // The delay grows with the attempt number and is capped at maxSleep.
  private fun calculateSleep(attemptNumber: Int): Duration {
    if (attemptNumber == 1) {
      return initialDelay.toDuration(DurationUnit.MILLISECONDS)
    } else {
      // With defaults, attempt 2 sleeps 2 × 1.618 × 500 = 1618 ms and attempt 5 sleeps 4045 ms,
      // both under the 5000 ms cap.
      return min((attemptNumber * GOLDEN_RATIO * initialDelay).toLong(), maxSleep).toDuration(DurationUnit.MILLISECONDS)
    }
  }

  companion object {
    private val LOG: Logger = LogManager.getLogger(RetryHelper::class.java)
    private const val GOLDEN_RATIO = 1.618

    @Deprecated("use RetryHelper#retry instead.", ReplaceWith("RetryHelper(retries, maxSleep, retryOnExceptions, emptyList(), omitLog).retry{function()}"))
    fun <T> retryWithBlocking(
      function: suspend () -> T,
      maxSleep: Long = 500,
      retries: Int = 3,
      retryOnExceptions: List<KClass<out Throwable>> = emptyList(),
      omitLog: Boolean = false
    ): T {
      // retryOnExceptions becomes onlyRetryOnExceptions, and initialDelay keeps its 500 ms
      // default.
      return RetryHelper(retries = retries, maxSleep = maxSleep, onlyRetryOnExceptions = retryOnExceptions, omitLog = omitLog).retry { function() }
    }
  }
}
