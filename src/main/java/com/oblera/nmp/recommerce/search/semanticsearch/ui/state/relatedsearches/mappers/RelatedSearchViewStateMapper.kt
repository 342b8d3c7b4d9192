/*
 * Converts either kind of related-suggestion model into the text-only state, always using the
 * query as the id.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.state.relatedsearches.mappers

import com.oblera.nmp.recommerce.search.semanticsearch.domain.models.RelatedSearchesSuggestionModel
import com.oblera.nmp.recommerce.search.semanticsearch.domain.models.RelatedSearchesTextModel
import com.oblera.nmp.recommerce.search.semanticsearch.domain.models.RelatedSuggestionModel
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.relatedsearches.RelatedSearchTextOnlyViewState

/** The related searches that an AI search's answer suggests for [query], as the words the screens offer. */
class RelatedSearchViewStateMapper {
    /**
     * A null suggestion, or any other RelatedSuggestionModel type, gives empty suggestions, so
     * showSection is false. For RelatedSearchesSuggestionModel only each searchTerm is kept.
     */
    fun map(query: String, suggestion: RelatedSuggestionModel?): RelatedSearchTextOnlyViewState =
        when (suggestion) {
            is RelatedSearchesTextModel -> RelatedSearchTextOnlyViewState(id = query, suggestions = suggestion.suggestedSearches)
            is RelatedSearchesSuggestionModel -> RelatedSearchTextOnlyViewState(id = query, suggestions = suggestion.suggestedSearches.map { it.searchTerm })
            else -> RelatedSearchTextOnlyViewState(id = query)
        }
}
