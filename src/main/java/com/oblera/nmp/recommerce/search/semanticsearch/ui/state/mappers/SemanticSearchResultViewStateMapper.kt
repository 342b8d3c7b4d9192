/*
 * Builds the grid's entries from an AI search answer by combining two mappers. The caller first
 * gets the related-searches section from mapRelatedSearches, then passes it into mapItems with the
 * grid's column count. mapItems maps each listing to a cell, measures the shared layout of each
 * row, and then puts the related searches and the feedback section in place.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.state.mappers

import com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch.SemanticSearchResultModel
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.RelatedSearchesSectionViewState
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.SemanticSearchFeedbackSectionViewState
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.SemanticSearchItemViewState
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.SemanticSearchResultItemViewState
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.calculateRowConfigs
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.relatedsearches.mappers.RelatedSearchViewStateMapper
import com.oblera.nmp.recommerce.search.ui.cell.RecommerceSearchResultViewStateMapper

/** An AI search's answer as the screen's grid shows it: its related searches, and its listings in rows. */
class SemanticSearchResultViewStateMapper(
    private val relatedSearchViewStateMapper: RelatedSearchViewStateMapper,
    private val recommerceSearchResultViewStateMapper: RecommerceSearchResultViewStateMapper,
) {
    /**
     * Keeps only the text of the answer's related suggestion, with the query as the section id.
     */
    fun mapRelatedSearches(query: String, model: SemanticSearchResultModel): RelatedSearchesSectionViewState =
        RelatedSearchesSectionViewState(relatedSearchViewStateMapper.map(query, model.relatedSuggestion))

    /** The listings, with [related] searches after the first two rows and the feedback section of [query] last. */
    fun mapItems(
        query: String,
        model: SemanticSearchResultModel,
        related: RelatedSearchesSectionViewState,
        columns: Int,
    ): List<SemanticSearchItemViewState> {
        // The index passed is each listing's position in model.results.
        val cells = model.results.mapIndexed { index, item -> recommerceSearchResultViewStateMapper.mapSemanticSearchResult(index, item) }
        // Uses the same column count as the grid, so each measured row matches a row on screen.
        val rowConfigs = calculateRowConfigs(cells, columns)
        // getValue finds every adId, because calculateRowConfigs keys each item. Listings that
        // share an adId all get the config of the last row that holds that id, since toMap keeps
        // the last value.
        val results = cells.map { SemanticSearchResultItemViewState(it, rowConfigs.getValue(it.adId)) }
        // With 2 columns and 10 results, split is 4, so the related searches come after two rows;
        // with 3 results, split is 3 and they come after all of them.
        val split = minOf(results.size, columns * 2)
        // The related section is left out when it has no suggestions. The feedback section is
        // always last, and its id includes the query.
        return results.take(split) + listOfNotNull(related.takeIf { it.relatedSearchesViewState.showSection }) + results.drop(split) +
            SemanticSearchFeedbackSectionViewState(id = "feedback_$query")
    }
}
