package com.oblera.nmp.recommerce.search.semanticsearch.ui

import no.fenrivex.charcoal.ui.appliedfilterchip.AppliedFilterButtonInfo

/**
 * What the AI search's screens ask of its view model (written from their calls): the text to search for, a retry
 * after a failed search, the filter sheet, clearing the photo, the feedback form for a thumb up or down and a tap
 * on an applied filter's tag.
 */
sealed interface SemanticSearchAction {
    data class OnFilterButtonClicked(val appliedFilterButtonInfo: AppliedFilterButtonInfo) : SemanticSearchAction
}

data class SetSearchText(val text: String) : SemanticSearchAction

data object RetrySearch : SemanticSearchAction

data object OpenFilters : SemanticSearchAction

data object ClearImage : SemanticSearchAction

data class GetFeedbackFormUrl(val positiveFeedback: Boolean) : SemanticSearchAction

/** What the AI search searches by: the typed text, a photo, or nothing yet. */
enum class SearchMode { TEXT, IMAGE, NONE }
