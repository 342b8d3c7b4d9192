/*
 * Forwards the userMustVerify flag of each emitted EIDStatus. A null value or a value of another
 * type fails the cast.
 */
package no.fenrivex.messaging.data

import kotlinx.coroutines.flow.FlowCollector

import no.fenrivex.android.domain.EIDStatus

internal class UserEidCollector<T>(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit(((value as EIDStatus).userMustVerify))
    }
}
