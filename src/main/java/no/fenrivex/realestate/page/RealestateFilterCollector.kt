/*
 * Passes on to the wrapped collector only emitted values that are true, dropping false ones.
 */
package no.fenrivex.realestate.page

import kotlinx.coroutines.flow.FlowCollector

class RealestateFilterCollector<T>(
    private val collector: FlowCollector<T>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        if (value as Boolean) {
            collector.emit(value)
        }
    }
}
