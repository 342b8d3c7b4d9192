/*
 * Chooses a repository query by whether an item ID is given and turns its Either result into a
 * SuggestionsData state. A null ID fetches explore-page suggestions, and an ID fetches object-page
 * ad suggestions. A Left becomes Error and an empty list becomes NoActiveContent.
 */
package no.fenrivex.suggestions.usecase

import no.fenrivex.suggestions.mapper.toActiveContent
import no.fenrivex.suggestions.model.suggestions.SuggestionsData
import no.fenrivex.suggestions.model.suggestions.SuggestionsPlacement
import no.fenrivex.suggestions.repository.SuggestionsRepository

class SuggestionsUseCaseImpl(
    private val suggestionsRepository: SuggestionsRepository,
) : SuggestionsUseCase {

    override suspend fun getAds(itemId: Int?): SuggestionsData {
        val suggestionsResponse =
            if (itemId == null) {
                suggestionsRepository.getSuggestions(SuggestionsPlacement.EXPLORE_PAGE.value)
            } else {
                suggestionsRepository.getAdSuggestions(itemId, SuggestionsPlacement.OBJECT_PAGE.value)
            }

        return suggestionsResponse.fold(
            ifLeft = { SuggestionsData.Error },
            ifRight = { data ->
                if (data.suggestions.isNotEmpty()) {
                    // The inline fold lets this return leave getAds directly. When an id repeats,
                    // associate keeps only the last suggestion. The filter drops entries whose
                    // items are empty, so the map can be empty even when suggestions arrived.
                    return SuggestionsData.ActiveContent(
                        data.suggestions.associate { suggestions ->
                            suggestions.id to suggestions.toActiveContent()
                        }.filter { it.value.items.isNotEmpty() },
                    )
                } else {
                    SuggestionsData.NoActiveContent
                }
            },
        )
    }
}
