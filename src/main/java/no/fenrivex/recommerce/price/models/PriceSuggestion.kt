/*
 * Pairs one PriceKey statistic with its whole-number price for Compose.
 */
package no.fenrivex.recommerce.price.models

import androidx.compose.runtime.Immutable

@Immutable
data class PriceSuggestion(
    val key: PriceKey,
    val value: Int,
)
