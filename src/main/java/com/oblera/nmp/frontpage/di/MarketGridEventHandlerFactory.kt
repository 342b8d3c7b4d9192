/*
 * Builds a MarketGridEventHandler from four scope dependencies: the Braze event tracker, the
 * MarketGridTracker, the filters decider and the log wrapper.
 */
package com.oblera.nmp.frontpage.di

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.ui.components.marketgrid.MarketGridEventHandler
import com.oblera.nmp.frontpage.ui.components.marketgrid.MarketGridTracker

import no.fenrivex.android.track.braze.BrazeEventTracker
import com.oblera.nmp.frontpage.domain.datainterfaces.SearchScreenShowFiltersDecider

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The arguments are positional, so their order must match the handler's constructor.
 * ParametersHolder is ignored, so call-site parameters have no effect.
 */
class MarketGridEventHandlerFactory : Function2<Scope, ParametersHolder, Any> by { scope, _ ->
    MarketGridEventHandler(
        scope.get<BrazeEventTracker>(),
        scope.get<MarketGridTracker>(),
        scope.get<SearchScreenShowFiltersDecider>(),
        scope.get<NmpLogWrapper>(),
    )
}
