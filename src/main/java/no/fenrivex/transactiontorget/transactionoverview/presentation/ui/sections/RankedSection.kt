/*
 * Turns the overview model into the ordered list of sales and purchases sections the screen shows.
 * Each RankedSection holds either its cards or its empty state. An empty card list becomes null
 * items and keeps the empty state, while a non-empty list drops the empty state to null.
 */
package no.fenrivex.transactiontorget.transactionoverview.presentation.ui.sections

import no.fenrivex.transactiontorget.transactionoverview.domain.model.ColorType
import no.fenrivex.transactiontorget.transactionoverview.domain.model.OverviewUiModel
import no.fenrivex.transactiontorget.transactionoverview.domain.model.PurchaseEmptyState
import no.fenrivex.transactiontorget.transactionoverview.domain.model.SalesEmptyState
import no.fenrivex.transactiontorget.transactionoverview.domain.model.TransactionCardUi
import no.fenrivex.transactiontorget.transactionoverview.presentation.ui.screens.PURCHASES
import no.fenrivex.transactiontorget.transactionoverview.presentation.ui.screens.SALES

/** A section of the overview: its heading, its "view all" link and its cards or its empty state. */
data class RankedSection(
    val key: String,
    val title: String,
    val viewAllText: String?,
    val searchFilter: String?,
    val items: List<TransactionCardUi>?,
    val salesEmptyState: SalesEmptyState? = null,
    val purchaseEmptyState: PurchaseEmptyState? = null,
)

/** Sales, then purchases; a section with a card that needs the user's action comes first. */
fun rankedSections(model: OverviewUiModel): List<RankedSection> {
    /**
     * The section's type is carried as the search filter for its view all link.
     */
    val sales = RankedSection(
        key = SALES,
        title = model.sales.header,
        viewAllText = model.sales.viewAllLabel,
        searchFilter = model.sales.type,
        items = model.sales.items.takeIf { it.isNotEmpty() },
        salesEmptyState = model.sales.salesEmptyState.takeIf { model.sales.items.isEmpty() },
    )
    val purchases = RankedSection(
        key = PURCHASES,
        title = model.purchases.header,
        viewAllText = model.purchases.viewAllLabel,
        searchFilter = model.purchases.type,
        items = model.purchases.items.takeIf { it.isNotEmpty() },
        purchaseEmptyState = model.purchases.purchaseEmptyState.takeIf { model.purchases.items.isEmpty() },
    )
    /**
     * Purchases move first only when some purchase card needs action and no sales card does. For
     * example, one ACTION_REQUIRED purchase and none in sales gives purchases, then sales. Cards
     * needing action on both sides, or on neither, keep sales first.
     */
    val purchasesNeedAction = model.purchases.items.any { it.colorType == ColorType.ACTION_REQUIRED }
    val salesNeedAction = model.sales.items.any { it.colorType == ColorType.ACTION_REQUIRED }
    return if (purchasesNeedAction && !salesNeedAction) listOf(purchases, sales) else listOf(sales, purchases)
}
