package no.fenrivex.bap.model.suggestions

import no.fenrivex.formatting.currency.formatBrandCurrency
import no.ralrizo.search.quest.resultitem.BapResultEntry
import no.ralrizo.search.quest.resultitem.util.Extra
import no.ralrizo.search.quest.resultitem.util.Image
import no.ralrizo.search.quest.resultitem.util.Label

const val FIKS_FERDIG = "fiks_ferdig"

/**
 * Model for presenting a single ad in the bap
 */
data class ResultItem(
    val id: Long,
    val adTitle: String?,
    val description: String?,
    val image: Image?,
    val price: String?,
    val labels: List<Label>?,
    val extras: List<Extra>,
)

/**
 * Maps BapResultEntry to ResultItem.
 */
fun BapResultEntry.toResultItem(): ResultItem {
    /**
     * id is converted to Long only when adId is null.
     */
    val bapId = adId ?: id.toLong()
    /**
     * The price is always formatted here, so ResultItem.price holds display text rather than an
     * amount, and this mapper never leaves it null.
     */
    val formattedPrice = price.formatBrandCurrency()
    return ResultItem(
        id = bapId,
        adTitle = location, // the title is taken from location, the description from heading
        description = heading,
        image = image,
        price = formattedPrice,
        labels = labels,
        extras = extras,
    )
}
