package com.oblera.nmp.recommerce.search.semanticsearch.ui.state

import androidx.compose.runtime.Immutable
import com.oblera.nmp.recommerce.search.ui.cell.RecommerceSearchResultItemViewState

/**
 * What the cells of one grid row share, so that their titles, extras and location lines line up (written from
 * ItemContentSection, which measures with it, and RecommerceSearchListViewStateMapper, which builds it): the
 * row's longest title, whether a cell has extras, the row's longest location or shipping text and whether a cell
 * shows a shipping label.
 */
@Immutable
data class RowConfig(
    val longTitle: String,
    val hasExtras: Boolean,
    val longestLocationShippingText: String,
    val hasShippingLabel: Boolean,
)

/** The row config of each result, by its adId, in a grid of [gridSize] columns filled row by row. */
fun calculateRowConfigs(
    items: List<RecommerceSearchResultItemViewState>,
    gridSize: Int,
): Map<String, RowConfig> =
    items.chunked(gridSize.coerceAtLeast(1)).flatMap { row ->
        val config = RowConfig(
            longTitle = row.map { it.heading.orEmpty() }.maxByOrNull { it.length }.orEmpty(),
            hasExtras = row.any { item -> item.extras.any { it.values.isNotEmpty() } },
            longestLocationShippingText = row
                .map { it.getLocationShippingLabel()?.text ?: it.location.orEmpty() }
                .maxByOrNull { it.length }.orEmpty(),
            hasShippingLabel = row.any { it.getLocationShippingLabel() != null },
        )
        row.map { it.adId to config }
    }.toMap()
