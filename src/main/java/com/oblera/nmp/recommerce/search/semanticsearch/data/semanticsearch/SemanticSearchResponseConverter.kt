package com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch

import no.fenrivex.charcoal.controllers.filter.GeoFilter

/** Turns the gateway's AI search answer into the results model (written from GetSemanticSearchResultsUseCaseImpl). */
interface SemanticSearchResponseConverter {
    fun convertToSemanticSearchModel(
        response: SemanticSearchResultsResponse,
        geoFilterConfig: GeoFilter.Config?,
    ): SemanticSearchModel
}
