package no.fenrivex.charcoal.controllers.filter

/** The markets (sub-verticals) the filter sheet offers under a search. */
data class MarketFilter(val markets: List<MarketConfig>)
