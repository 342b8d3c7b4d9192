/*
 * Contract for sending throwables to crash reporting as plain, critical, with custom keys, or
 * tagged by feature area.
 */
package no.fenrivex.android.util.crashes

interface IAssertUtils {
    fun send(throwable: Throwable)

    fun sendCriticalException(throwable: Throwable)

    fun sendException(throwable: Throwable, customKeys: Map<String, String> = mapOf())

    fun sendWithAreaKey(throwable: Throwable, area: FeatureArea)
}
