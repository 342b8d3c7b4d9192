package com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch

import android.content.Context
import no.fenrivex.bottomsheetfilter.filters.DefaultGeoFilterConfig
import no.fenrivex.bottomsheetfilter.filters.createFilterMapFrom
import no.fenrivex.charcoal.controllers.filter.GeoFilter
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.MetaData
import no.ralrizo.search.quest.SearchResult

/**
 * Each listing found becomes a result cell's model: its price formatted when above zero, else its trade type (as
 * RelatedSuggestionsConverterImpl shows a related item's price); the answer's filters become the filter sheet's, as a
 * recommerce search's do (list filters, the places by [geoFilterConfig], else the app's).
 */
class SemanticSearchResponseConverterImpl(
    private val context: Context,
) : SemanticSearchResponseConverter {
    override fun convertToSemanticSearchModel(
        response: SemanticSearchResultsResponse,
        geoFilterConfig: GeoFilter.Config?,
    ): SemanticSearchModel = SemanticSearchResultModel(
        results = response.docs.orEmpty().map { doc ->
            SemanticSearchResultItemModel(
                id = doc.id,
                heading = doc.heading.orEmpty(),
                priceInfo = doc.price?.amount?.takeIf { it.toInt() > 0 }?.let { formatBrandCurrency(it) } ?: doc.tradeType.orEmpty(),
                imageUrl = doc.image?.url,
                imageHeight = doc.image?.height,
                imageWidth = doc.image?.width,
                flags = doc.flags,
                labels = doc.labels,
                location = doc.location,
                extras = doc.extras,
            )
        },
        filterMap = response.filters?.let { filters ->
            val result = SearchResult(filters = filters, metadata = MetaData(searchkey = SearchKey.SEARCH_ID_BAP_ALL))
            createFilterMapFrom(result, null, geoFilterConfig ?: DefaultGeoFilterConfig(context), emptyList(), context)
        },
    )
}
