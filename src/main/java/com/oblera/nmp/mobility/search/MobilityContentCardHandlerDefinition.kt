/*
 * Wires a content card handler for Koin from three scoped dependencies: the content card
 * repository, the Auth object and the content card tracker.
 */
package com.oblera.nmp.mobility.search

import com.oblera.nmp.mobility.search.resultpage.MobilityContentCardHandler
import com.oblera.nmp.mobility.search.tracking.MobilityContentCardTracker

import no.fenrivex.android.auth.Auth
import no.fenrivex.promotions.contentcard.repository.ContentCardRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MobilityContentCardHandlerDefinition : (Scope, ParametersHolder) -> Any {
    /**
     * The tracker comes from the scope as well, so a MobilityContentCardTracker binding, such as
     * the one MobilityContentCardTrackerDefinition builds, must be reachable here.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any =
        MobilityContentCardHandler(
            contentCardRepository = scope.get<ContentCardRepository>(),
            auth = scope.get<Auth>(),
            contentCardTracker = scope.get<MobilityContentCardTracker>()
        )
}
