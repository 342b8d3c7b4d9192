package no.fenrivex.suggestions.model.suggestions

/**
 * Represents a [Suggestion] object. In the context of this client application, a suggestion
 * represents one container element holding a list of ad items.
 * The [Suggestion] can also contain a link.
 * */
data class Suggestion(
    val heading: String,
    val id: String,
    val items: List<AdItem>,
    val expandLink: ExpandLinkUi?,
    val tracking: TrackingUi?,
    val suggestionType: SuggestionType = SuggestionType.UNKNOWN,
)
