/*
 * Holds fetched category suggestions with a loading flag and the selected category and attributes.
 * These last two are mutable vars, so changing them alters the instance in place.
 */
package no.fenrivex.recommerce.camera

import no.fenrivex.recommerce.camera.models.AttributesSuggestion
import no.fenrivex.recommerce.camera.models.CategorySuggestion
import no.fenrivex.recommerce.camera.models.CategorySuggestions

data class CategorySuggestionState(
    val categorySuggestionsResult: CategorySuggestions,
    val isLoading: Boolean = false,
    var selectedCategory: CategorySuggestion? = null,
    var suggestedAttributes: AttributesSuggestion? = null,
)
