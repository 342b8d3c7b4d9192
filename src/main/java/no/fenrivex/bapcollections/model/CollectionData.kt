package no.fenrivex.bapcollections.model

import no.fenrivex.suggestions.model.suggestions.ExpandLinkUi
import no.fenrivex.suggestions.model.suggestions.PulseTrackingUi
import no.fenrivex.suggestions.model.suggestions.Suggestion
import no.fenrivex.suggestions.model.suggestions.ThemeUi
import no.fenrivex.suggestions.model.suggestions.TrackingUi

/** A brand collection page's content: shown to a signed-in user, or why it isn't. */
sealed class CollectionData {
    data object LoggedOut : CollectionData()

    data class Error(val throwable: Throwable) : CollectionData()

    /** Suggestions and recommendations are keyed by their uuid, each with items. */
    data class CollectionContent(
        val heading: String,
        val description: String,
        val suggestions: Map<String, Suggestion>,
        val suggestedCategories: CategoriesUi?,
        val recommendations: Map<String, Suggestion>,
        val expandSearch: ExpandSearchUi,
        val theme: ThemeUi,
    ) : CollectionData()
}

data class CategoriesUi(
    val heading: String,
    val items: List<CategoryItemUi>?,
)

data class CategoryItemUi(
    val link: ExpandLinkUi?,
    val pulseTracking: PulseTrackingUi,
)

data class ExpandSearchUi(
    val heading: String,
    val description: String,
    val link: ExpandLinkUi?,
    val tracking: TrackingUi?,
)
