/*
 * Treats a timestamp as valid while its millisecond age by system clock stays below expireTime.
 */
package no.fenrivex.trust.core.repository

internal class TimestampValidatorSystemTime(private val expireTime: Long) : TimestampValidator {

    override fun isValid(timestamp: Long): Boolean {
        // The comparison is strict, so with expireTime 1000 an age of 999 passes and 1000 fails.
        return currentTimestamp - timestamp < expireTime
    }

    override val currentTimestamp: Long
        get() = System.currentTimeMillis()
}
