/*
 * Creates a TransactionJourneyTracker around the scope's PulseTrackerHelper whenever it is
 * invoked; the ParametersHolder argument plays no part.
 */
package com.oblera.nmp.frontpage.di

import com.oblera.nmp.frontpage.ui.components.transactionjourneys.TransactionJourneyTracker

import no.fenrivex.android.track.PulseTrackerHelper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class TransactionJourneyTrackerFactory : Function2<Scope, ParametersHolder, Any> by { scope, _ ->
    TransactionJourneyTracker(scope.get<PulseTrackerHelper>())
}
