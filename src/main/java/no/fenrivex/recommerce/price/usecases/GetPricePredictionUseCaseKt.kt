/*
 * Extension mappers that turn the price response models into the suggestion and similar-item lists
 * that PriceResult holds.
 */
package no.fenrivex.recommerce.price.usecases

import no.fenrivex.recommerce.price.models.PriceKey
import no.fenrivex.recommerce.price.models.PriceResponse
import no.fenrivex.recommerce.price.models.PriceSuggestion
import no.fenrivex.recommerce.price.models.PriceSuggestionResponse
import no.fenrivex.recommerce.price.models.SimilarItem

/**
 * Always yields four entries in the fixed order minimum, average, maximum, median.
 */
internal fun PriceSuggestionResponse.toPriceSuggestions() = listOf(
    PriceSuggestion(key = PriceKey.MINIMUM, value = minimum),
    PriceSuggestion(key = PriceKey.AVERAGE, value = average),
    PriceSuggestion(key = PriceKey.MAXIMUM, value = maximum),
    PriceSuggestion(key = PriceKey.MEDIAN, value = median),
)

/**
 * Yields null rather than an empty list when there are no similar items, so callers must treat
 * null as none.
 */
internal fun PriceResponse.toSimilarItems() = prediction.similarItems.takeIf { it.isNotEmpty() }
    ?.map {
        SimilarItem(
            itemId = it.itemId,
            imageUris = it.imageUris,
            label = it.label,
            price = it.price,
        )
    }
