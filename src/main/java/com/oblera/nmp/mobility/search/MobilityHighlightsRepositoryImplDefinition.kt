/*
 * Builds the highlights repository from the scope's MobilityHighlightsService and a log wrapper.
 */
package com.oblera.nmp.mobility.search

import com.oblera.nmp.mobility.search.highlights.data.MobilityHighlightsRepositoryImpl
import com.oblera.nmp.mobility.search.highlights.data.MobilityHighlightsService
import org.koin.core.scope.Scope

/**
 * Koin definition for MobilityHighlightsRepositoryImpl.
 */
fun Scope.MobilityHighlightsRepositoryImplDefinition(): MobilityHighlightsRepositoryImpl {
    // The log wrapper's type is inferred from the constructor parameter, so that type must be
    // registered in Koin.
    return MobilityHighlightsRepositoryImpl(
        service = get<MobilityHighlightsService>(),
        logWrapper = get(),
    )
}
