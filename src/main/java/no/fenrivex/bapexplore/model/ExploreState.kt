package no.fenrivex.bapexplore.model

import no.fenrivex.suggestions.util.CategoryExperimentVariant
import no.ralrizo.search.quest.filter.FilterItem

/** The explore hub's page: loading, failed with its error, or its grid with the categories above it and a modal card. */
sealed class ExploreState {
    data object Loading : ExploreState()

    data class Error(val error: Throwable) : ExploreState()

    data class Success(
        val items: List<GridItem>,
        val categories: List<FilterItem>,
        val experimentVariant: CategoryExperimentVariant = CategoryExperimentVariant.CONTROL,
        val modalCard: ContentCardUi? = null,
    ) : ExploreState()
}
