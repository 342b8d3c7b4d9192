package no.fenrivex.charcoal.ui.filter.freetext

/** A suggestion row under the filter sheet's search field; only FilterPresenter's signatures name it. */
class SuggestionItem
