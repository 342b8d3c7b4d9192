/*
 * Forwards each value, cast to a nullable EIDStatus, to a downstream collector and drops nulls.
 * Any other type throws on the cast.
 */
package no.fenrivex.messaging.data

import kotlinx.coroutines.flow.FlowCollector

import no.fenrivex.android.domain.EIDStatus

internal class NonNullEidStatusCollector<T>(
    private val collector: FlowCollector<EIDStatus>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        (value as EIDStatus?)?.let {
            collector.emit(it)
        }
    }
}
