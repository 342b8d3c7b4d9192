/*
 * Turns parts of the collection response into the collection page's UI models. The links, tracking
 * and rows are converted with the suggestions module's mappers.
 */
package no.fenrivex.bapcollections.mapper

import no.fenrivex.bapcollections.model.CategoriesUi
import no.fenrivex.bapcollections.model.CategoryItemUi
import no.fenrivex.bapcollections.model.ExpandSearchUi
import no.fenrivex.bapcollections.repository.CollectionSuggestion
import no.fenrivex.bapcollections.repository.ExpandSearch
import no.fenrivex.bapcollections.repository.SuggestedCategories
import no.fenrivex.suggestions.mapper.mapToExpandLinkUi
import no.fenrivex.suggestions.mapper.mapToTrackingUi
import no.fenrivex.suggestions.mapper.toActiveContent
import no.fenrivex.suggestions.model.suggestions.Suggestion
import no.fenrivex.suggestions.model.suggestions.SuggestionType
import no.fenrivex.suggestions.repository.response.suggestions.SuggestionsResult

/** A collection's row as the suggestions show it, with the row's layout type. */
internal fun CollectionSuggestion.toActiveSuggestion(): Suggestion =
    SuggestionsResult(expandLink = expandLink, heading = heading, id = id, items = items, tracking = tracking)
        .toActiveContent()
        .copy(suggestionType = SuggestionType.from(type))

/**
 * Null items stay null. Each category's tracking is mapped and only its pulse part is kept, and a
 * missing link stays null.
 */
internal fun SuggestedCategories.toCategoriesResultUi(): CategoriesUi =
    CategoriesUi(
        heading = heading,
        items = items?.map { CategoryItemUi(link = it.link?.mapToExpandLinkUi(), pulseTracking = it.tracking.mapToTrackingUi().pulse) },
    )

/**
 * Heading and description are copied as they are; link and tracking stay null when the response
 * has none.
 */
internal fun ExpandSearch.toExpandSearch(): ExpandSearchUi =
    ExpandSearchUi(
        heading = heading,
        description = description,
        link = link?.mapToExpandLinkUi(),
        tracking = tracking?.mapToTrackingUi(),
    )
