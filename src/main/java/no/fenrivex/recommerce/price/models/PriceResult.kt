/*
 * Compose-stable result of a prediction: its suggestions, its id and optional similar items.
 */
package no.fenrivex.recommerce.price.models

import androidx.compose.runtime.Immutable

@Immutable
data class PriceResult(
    val priceSuggestions: List<PriceSuggestion>,
    val predictionId: String,
    val similarItems: List<SimilarItem>? = null,
)
