package com.oblera.nmp.frontpage.domain.models.frontpagelayout

/** The front page's sections, in order, as the layout config names them. */
data class FrontpageLayout(
    val configId: String,
    val components: List<FrontpageComponent>,
)

enum class FrontpageComponentType {
    SEARCH_BAR,
    BROADCAST,
    MARKET_GRID,
    CONTENT_CARD,
    SAVED_SEARCHES,
    ORCHESTRATED_CONTENTS,
    TRANSACTION_JOURNEY_MOBILITY,
    TRANSACTION_JOURNEY_RECOMMERCE,
}

/** STICKY_TOP components sit in the top bar above the scrolling content. */
enum class FrontpageComponentStyle { STICKY_TOP }

/** The component types that may be styled STICKY_TOP; others are demoted to the content list. */
val allowedStickyTopTypes: Set<FrontpageComponentType> = setOf(
    FrontpageComponentType.SEARCH_BAR,
    FrontpageComponentType.BROADCAST,
    FrontpageComponentType.MARKET_GRID,
)

enum class HttpMethod { GET, POST }

/** Where a component loads its data from: a gateway service (resolverKey) and a path. */
data class ApiConfig(
    val method: HttpMethod,
    val resolverKey: String,
    val path: String,
    val queryParams: String? = null,
)
