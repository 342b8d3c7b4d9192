/*
 * Assembles a FrontPageTracker from the scope's PulseTrackerHelper and four component trackers,
 * for content cards, recommendations, saved searches and transaction journeys.
 */
package com.oblera.nmp.frontpage.di

import com.oblera.nmp.frontpage.ui.FrontPageTracker
import com.oblera.nmp.frontpage.ui.components.contentcards.ContentCardTracker
import com.oblera.nmp.frontpage.ui.components.orchestratedcontents.RecommendationsTracker
import com.oblera.nmp.frontpage.ui.components.savedsearches.SavedSearchesTracker
import com.oblera.nmp.frontpage.ui.components.transactionjourneys.TransactionJourneyTracker

import no.fenrivex.android.track.PulseTrackerHelper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The result is returned as Any. Each of the five dependencies needs a Koin definition, or
 * scope.get fails before the tracker is constructed.
 */
class FrontPageTrackerFactory : Function2<Scope, ParametersHolder, Any> by { scope, _ ->
    FrontPageTracker(
        scope.get<PulseTrackerHelper>(),
        scope.get<ContentCardTracker>(),
        scope.get<RecommendationsTracker>(),
        scope.get<SavedSearchesTracker>(),
        scope.get<TransactionJourneyTracker>(),
    )
}
