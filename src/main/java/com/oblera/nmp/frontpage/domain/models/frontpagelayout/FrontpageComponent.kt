/*
 * Models the pieces of a front page layout as a closed set of component variants, each fixing its
 * FrontpageComponentType and carrying an optional style and id. Variants either extend the base
 * directly or go through the Stateless or LoginAware groups, and only some of them can be
 * retryable or carry an ApiConfig. Every instance also gets a displayKey when it is constructed.
 */
package com.oblera.nmp.frontpage.domain.models.frontpagelayout

import java.util.UUID

/**
 * Because the hierarchy is sealed, a when over a FrontpageComponent can cover every variant
 * without an else branch.
 */
sealed class FrontpageComponent(
    val type: FrontpageComponentType,
    open val style: FrontpageComponentStyle? = null,
    open val id: String?,
    open val retryable: Boolean = false,
    open val apiConfig: ApiConfig? = null,
) {
    /**
     * Goes through Stateless, so retryable stays false and apiConfig stays null.
     */
    data class SearchBar(
        override val style: FrontpageComponentStyle? = null,
        override val id: String? = null,
    ) : Stateless(FrontpageComponentType.SEARCH_BAR, style, id)

    data class ContentCard(
        override val style: FrontpageComponentStyle? = null,
        override val id: String? = null,
    ) : FrontpageComponent(
        type = FrontpageComponentType.CONTENT_CARD,
        style = style,
        id = id,
    )

    /**
     * Forwards only type, style and id, so each subclass keeps the base defaults of retryable
     * false and no apiConfig.
     */
    sealed class Stateless(
        type: FrontpageComponentType,
        style: FrontpageComponentStyle? = null,
        id: String?,
    ) : FrontpageComponent(
        type = type,
        style = style,
        id = id,
    )

    /**
     * Also forwards retryable and apiConfig; a subclass that omits them gets false and null.
     */
    sealed class LoginAware(
        type: FrontpageComponentType,
        style: FrontpageComponentStyle? = null,
        id: String?,
        retryable: Boolean = false,
        apiConfig: ApiConfig? = null,
    ) : FrontpageComponent(
        type = type,
        style = style,
        id = id,
        retryable = retryable,
        apiConfig = apiConfig,
    )

    /**
     * Always passes retryable true and no apiConfig, and a caller cannot change either.
     */
    data class SavedSearches(
        override val style: FrontpageComponentStyle? = null,
        override val id: String? = null,
    ) : LoginAware(
        type = FrontpageComponentType.SAVED_SEARCHES,
        style = style,
        id = id,
        retryable = true,
    )

    /**
     * retryable has no default, so every construction must state it.
     */
    data class OrchestratedContents(
        override val style: FrontpageComponentStyle? = null,
        override val id: String? = null,
        override val retryable: Boolean,
        override val apiConfig: ApiConfig? = null,
    ) : LoginAware(
        type = FrontpageComponentType.ORCHESTRATED_CONTENTS,
        style = style,
        id = id,
        retryable = retryable,
        apiConfig = apiConfig,
    )

    data class Broadcast(
        override val style: FrontpageComponentStyle? = null,
        override val id: String? = null,
    ) : Stateless(
        type = FrontpageComponentType.BROADCAST,
        style = style,
        id = id
    )

    /**
     * Takes the same parameters as OrchestratedContents but extends the base directly instead of
     * LoginAware.
     */
    data class MarketGrid(
        override val style: FrontpageComponentStyle? = null,
        override val id: String? = null,
        override val retryable: Boolean,
        override val apiConfig: ApiConfig? = null,
    ) : FrontpageComponent(
        type = FrontpageComponentType.MARKET_GRID,
        style = style,
        id = id,
        retryable = retryable,
        apiConfig = apiConfig,
    )

    /**
     * Not retryable, because it takes the LoginAware default.
     */
    data class TransactionJourneyMobility(
        override val style: FrontpageComponentStyle? = null,
        override val id: String? = null,
    ) : LoginAware(
        type = FrontpageComponentType.TRANSACTION_JOURNEY_MOBILITY,
        style = style,
        id = id,
    )

    data class TransactionJourneyRecommerce(
        override val style: FrontpageComponentStyle? = null,
        override val id: String? = null,
    ) : LoginAware(
        type = FrontpageComponentType.TRANSACTION_JOURNEY_RECOMMERCE,
        style = style,
        id = id,
    )

    /**
     * Declared in the class body instead of a constructor, so the data classes leave it out of
     * equals, hashCode and copy. Each construction, copy included, draws a fresh random UUID, so
     * two equal components still get distinct keys. It is a var and can be reassigned later.
     */
    var displayKey: String = "${id ?: type.name}-${UUID.randomUUID()}"
}
