/*
 * Koin definition that wraps the scope's EventCollector in an ObjectPageEventCollector.
 */
package com.oblera.nmp.mobility.itempage

import com.oblera.nmp.sharedobjectpage.ObjectPageEventCollector

import no.fenrivex.android.track.EventCollector

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ObjectPageEventCollectorDefinition : (Scope, ParametersHolder) -> ObjectPageEventCollector {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ObjectPageEventCollector {
        // The EventCollector is passed positionally and resolved on every invocation; parameters
        // are ignored.
        return ObjectPageEventCollector(scope.get<EventCollector>())
    }
}
