package no.fenrivex.suggestions.model.suggestions

/** How a suggestion's items are laid out on a collection page; the service names it in its "type". */
enum class SuggestionType(val value: String) {
    TOP_RECOMMENDED_ITEMS("TOP_RECOMMENDED_ITEMS"),
    CATEGORY_RECOMMENDED_ITEMS("CATEGORY_RECOMMENDED_ITEMS"),
    CATEGORY_RECENT_ITEMS("CATEGORY_RECENT_ITEMS"),
    RECOMMENDATIONS("RECOMMENDATIONS"),
    UNKNOWN("UNKNOWN"),
    ;

    companion object {
        fun from(value: String?): SuggestionType = entries.firstOrNull { it.value == value } ?: UNKNOWN
    }
}
