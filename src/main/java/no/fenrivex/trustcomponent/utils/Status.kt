/*
 * Load states for data: idle, loading, empty, failed with a cause, or succeeded with data.
 */
package no.fenrivex.trustcomponent.utils

sealed class Status<out T> {
  object Idle : Status<Nothing>()
  object Loading : Status<Nothing>()
  object Empty : Status<Nothing>()
  data class Error(val error: Throwable) : Status<Nothing>()
  data class Success<T>(val data: T) : Status<T>()
}
