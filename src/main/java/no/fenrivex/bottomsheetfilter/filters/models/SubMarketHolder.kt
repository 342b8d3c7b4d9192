package no.fenrivex.bottomsheetfilter.filters.models

import no.fenrivex.charcoal.controllers.filter.MarketConfig

/** The sub-markets the filter sheet shows for a search, and whether it shows them. */
data class SubMarketHolder(val subMarketHolders: List<MarketConfig>, val shouldDisplay: Boolean)
