package no.fenrivex.charcoal.controllers.filter

/** A market the filter offers under a search: another search in the app, or a site outside it. */
sealed interface MarketConfig {
    val text: String
}

data class ExternalSearch(override val text: String, val url: String?) : MarketConfig

data class InAppSearch(override val text: String, val key: String?) : MarketConfig
