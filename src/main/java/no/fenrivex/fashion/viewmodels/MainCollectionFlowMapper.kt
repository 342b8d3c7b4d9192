/*
 * Turns a flow of page states into a flow of the main-level collection by forwarding each state to
 * a downstream collector.
 */
package no.fenrivex.fashion.viewmodels

import kotlinx.coroutines.flow.FlowCollector
import no.fenrivex.fashion.model.FashionPageState
import no.fenrivex.fashion.model.ui.FashionDataUi
import no.fenrivex.fashion.model.ui.Level

@Suppress("FunctionNaming")
internal class MainCollectionFlowMapper<T>(
    private val downstream: FlowCollector<FashionDataUi?>,
) : FlowCollector<FashionPageState> {
    override suspend fun emit(value: FashionPageState) {
        // A state other than Success, or one without a Main entry, emits null instead of being
        // dropped, so downstream gets one value per upstream state.
        downstream.emit((value as? FashionPageState.Success)?.collections?.get(Level.Main))
    }
}
