/*
 * Defines a fixed, in-code FrontpageLayout that FrontpageLayoutRepositoryImpl.getFallbackLayout
 * returns. As a Kotlin object it is initialized once, on first access, and every caller receives
 * the same layout instance. Building it needs no network or state, and listOf keeps the components
 * in the order they are written.
 */
package com.oblera.nmp.frontpage.data.frontpagelayout

import androidx.compose.runtime.internal.StabilityInferred

import com.oblera.nmp.frontpage.domain.models.frontpagelayout.ApiConfig
import com.oblera.nmp.frontpage.domain.models.frontpagelayout.FrontpageComponent
import com.oblera.nmp.frontpage.domain.models.frontpagelayout.FrontpageComponentStyle
import com.oblera.nmp.frontpage.domain.models.frontpagelayout.FrontpageLayout
import com.oblera.nmp.frontpage.domain.models.frontpagelayout.HttpMethod

@StabilityInferred(parameters = 0)
object FrontpageLayoutFallback {
    /**
     * Eight components in a fixed order: three STICKY_TOP ones first, then five that set no style
     * here. Only the MarketGrid and OrchestratedContents entries are marked retryable and carry an
     * ApiConfig, each a GET described by a resolverKey and a path. Their queryParams value is a
     * JSON-encoded string rather than a map, so its quotes are escaped.
     */
    val layout =
        FrontpageLayout(
            configId = "260303_layout_config_embedded_fallback",
            components =
                listOf(
                    FrontpageComponent.SearchBar(
                        style = FrontpageComponentStyle.STICKY_TOP,
                        id = "260303_search",
                    ),
                    FrontpageComponent.Broadcast(
                        style = FrontpageComponentStyle.STICKY_TOP,
                        id = "260303_broadcast",
                    ),
                    FrontpageComponent.MarketGrid(
                        style = FrontpageComponentStyle.STICKY_TOP,
                        id = "260303_mpnb",
                        retryable = true,
                        apiConfig =
                            ApiConfig(
                                method = HttpMethod.GET,
                                resolverKey = "marketplace-nav-bar",
                                path = "/public/v7/categories",
                            ),
                    ),
                    FrontpageComponent.TransactionJourneyRecommerce(
                        id = "260303_tjt",
                    ),
                    FrontpageComponent.TransactionJourneyMobility(
                        id = "260303_tjm",
                    ),
                    FrontpageComponent.ContentCard(
                        id = "260303_braze_card",
                    ),
                    FrontpageComponent.SavedSearches(
                        id = "260303_saved_searches",
                    ),
                    FrontpageComponent.OrchestratedContents(
                        id = "260303_recommendations_section_1",
                        retryable = true,
                        apiConfig =
                            ApiConfig(
                                method = HttpMethod.GET,
                                resolverKey = "frontpage-api",
                                path = "/public/recommendations/v1",
                                queryParams = "{\"profile\":\"android\"}",
                            ),
                    ),
                ),
        )
}
