/*
 * Contract for judging whether a timestamp is still fresh against a current time.
 */
package no.fenrivex.trust.core.repository

internal interface TimestampValidator {
    fun isValid(timestamp: Long): Boolean
    val currentTimestamp: Long
}
