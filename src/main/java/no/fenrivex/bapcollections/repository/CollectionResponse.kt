package no.fenrivex.bapcollections.repository

import no.fenrivex.suggestions.repository.response.suggestions.ExpandLink
import no.fenrivex.suggestions.repository.response.suggestions.Image
import no.fenrivex.suggestions.repository.response.suggestions.Item
import no.fenrivex.suggestions.repository.response.suggestions.Tracking

/**
 * A brand's collection: its heading and description, its suggestions and recommendations (rows of
 * ads, each of a layout type), the categories it suggests, the link to search further and its theme.
 */
data class CollectionResponse(
    val heading: String,
    val description: String,
    val suggestions: List<CollectionSuggestion> = emptyList(),
    val suggestedCategories: SuggestedCategories? = null,
    val expandSearch: ExpandSearch,
    val recommendations: List<CollectionSuggestion> = emptyList(),
    val theme: CollectionTheme? = null,
)

/** The collections of a placement. */
data class CollectionsResponse(
    val collections: List<CollectionResponse> = emptyList(),
)

/** One row of a collection: a suggestion of the suggestions service with its id and layout [type]. */
data class CollectionSuggestion(
    val uuid: String,
    val type: String? = null,
    val id: String,
    val heading: String,
    val items: List<Item> = emptyList(),
    val expandLink: ExpandLink? = null,
    val tracking: Tracking? = null,
)

data class SuggestedCategories(
    val heading: String,
    val items: List<SuggestedCategory>? = null,
)

/** A category the collection suggests: the link to its search. */
data class SuggestedCategory(
    val link: ExpandLink? = null,
    val tracking: Tracking,
)

data class ExpandSearch(
    val heading: String,
    val description: String,
    val link: ExpandLink? = null,
    val tracking: Tracking? = null,
)

/** A collection's colours as "background/title" hues (e.g. "blue/yellow") and its background image. */
data class CollectionTheme(
    val colors: String?,
    val backgroundImage: Image? = null,
)
