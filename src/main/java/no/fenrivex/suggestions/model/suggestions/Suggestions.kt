/*
 * Represents a suggestions outcome: content keyed by SuggestionContentType, no active content, or
 * an error.
 */
package no.fenrivex.suggestions.model.suggestions

sealed class Suggestions {
    data class ActiveContent(val contents: Map<SuggestionContentType, Suggestion>) : Suggestions()
    data object NoActiveContent: Suggestions()
    data object Error: Suggestions()
}
