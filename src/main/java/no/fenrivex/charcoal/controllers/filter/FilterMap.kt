package no.fenrivex.charcoal.controllers.filter

/**
 * Every filter of a search: the free-text filter, the markets, the list filters and the filters that
 * open their own level; [error] when the filters could not be had.
 */
data class FilterMap(
    val finnKode: TextFilter?,
    val market: MarketFilter,
    val filters: List<ListFilter>,
    val underFilters: List<MultiLevelFilter>,
    val error: Throwable? = null,
)
