/*
 * Contract for running one semantic search from text, filters, an optional geo filter config and
 * optional image bytes, producing a single search model.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.domain.usecases

import com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch.SemanticSearchModel
import no.fenrivex.charcoal.controllers.filter.GeoFilter

interface GetSemanticSearchResultsUseCase {
    suspend fun execute(
        searchText: String,
        filters: Map<String, List<String>>,
        geoFilterConfig: GeoFilter.Config?,
        imageBytes: ByteArray? = null,
    ): SemanticSearchModel
}
