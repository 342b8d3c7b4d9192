package no.fenrivex.suggestions.model.suggestions

/**
 * Sealed class representing various states of suggestions data.
 */
sealed class SuggestionsData {

    /**
     * Represents a state where there is no active content for suggestions.
     */
    data object NoActiveContent : SuggestionsData()

    /**
     * Represents a state where there is active content for suggestions.
     * @param suggestionsMap A map containing suggestions.
     */
    data class ActiveContent(
        val suggestionsMap: Map<String, Suggestion>
    ) : SuggestionsData()

    /**
     * Represents an error state for suggestions data.
     */
    data object Error : SuggestionsData() {
        /**
         * Fixes the printed form of this state to "Error"; unlike ActiveContent, it carries no
         * data to show.
         */
        override fun toString(): String {
            return "Error"
        }
    }
}
