package no.fenrivex.charcoal.ui.filter.freetext

/** A row of past searches under the filter sheet's search field; only FilterPresenter's signatures name it. */
class SearchHistoryItem
