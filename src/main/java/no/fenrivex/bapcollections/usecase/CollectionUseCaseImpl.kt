/*
 * Builds the CollectionData shown on a brand page. A logged-out user gets LoggedOut with no
 * request made. Otherwise the repository is queried with the brand-page placement. A Left becomes
 * Error carrying the throwable. A Right is mapped field by field into CollectionContent, dropping
 * empty suggestion groups and falling back to a default theme.
 */
package no.fenrivex.bapcollections.usecase

import arrow.core.Either
import no.fenrivex.bapcollections.mapper.toActiveSuggestion
import no.fenrivex.bapcollections.mapper.toCategoriesResultUi
import no.fenrivex.bapcollections.mapper.toExpandSearch
import no.fenrivex.bapcollections.model.CollectionData
import no.fenrivex.bapcollections.repository.CollectionTheme
import no.fenrivex.bapcollections.repository.CollectionsRepository
import no.fenrivex.bapcollections.util.toCollectionTheme
import no.fenrivex.suggestions.model.suggestions.SuggestionsPlacement

internal class CollectionUseCaseImpl(
    private val collectionsRepository: CollectionsRepository,
) : CollectionUseCase {
    override suspend fun getCollection(
        brandId: String,
        loggedIn: Boolean,
        isDarkMode: Boolean,
    ): CollectionData {
        // This check comes first, so logged-out users never reach the repository.
        if (!loggedIn) return CollectionData.LoggedOut

        when (val response =
            collectionsRepository.getCollection(brandId, placement = SuggestionsPlacement.BRAND_PAGE.value)) {
            is Either.Left -> {
                return CollectionData.Error(response.value)
            }

            is Either.Right -> {
                val heading = response.value.heading
                val description = response.value.description
                // Entries are keyed by uuid, and associate keeps the last entry when uuids repeat.
                // Groups whose mapped items are empty are removed, so three groups with one empty
                // give a map of two.
                val suggestions = response.value.suggestions.associate {
                    it.uuid to it.toActiveSuggestion()
                }.filter { it.value.items.isNotEmpty() }
                // A null suggestedCategories stays null in the result instead of becoming an empty
                // value.
                val categories = response.value.suggestedCategories?.toCategoriesResultUi()
                val expandedSearch = response.value.expandSearch.toExpandSearch()
                val recommendations = response.value.recommendations.associate {
                    it.uuid to it.toActiveSuggestion()
                }.filter { it.value.items.isNotEmpty() }
                // A missing theme falls back to "gray/gray" before it is resolved for dark or
                // light mode.
                val theme = (response.value.theme ?: CollectionTheme("gray/gray")).toCollectionTheme(isDarkMode)

                return CollectionData.CollectionContent(
                    heading = heading,
                    description = description,
                    suggestions = suggestions,
                    suggestedCategories = categories,
                    recommendations = recommendations,
                    expandSearch = expandedSearch,
                    theme = theme,
                )
            }
        }
    }
}
