package no.fenrivex.charcoal.ui.filter.verticallist

/** A sub-market row of the filter sheet's market list; only FilterPresenter's signatures name it. */
class SubMarketListItem
