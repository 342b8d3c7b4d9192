/*
 * Groups a shipping suggestion, its status, and login and preview flags for one ad.
 */
package no.fenrivex.transactiontorget.objectpage.fiksferdig

import no.fenrivex.transactiontorget.SuggestShipping
import no.fenrivex.transactiontorget.SuggestShippingContext

/**
 * Stores the ad id as a String, unlike the Long in ShipItData.
 */
data class SuggestedShippingData(
    val suggestShipping: SuggestShipping,
    val suggestionStatus: SuggestShippingContext.SuggestionStatus,
    val spidLoggedIn: Boolean,
    val isPreview: Boolean,
    val adId: String,
)
