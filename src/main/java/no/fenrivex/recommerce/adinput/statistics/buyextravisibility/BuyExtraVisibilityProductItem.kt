/*
 * Renders one selectable product row as a checkbox. Its content shows the title, an optional
 * price, an optional description and a divider. The row keeps no selection state of its own. On
 * toggle it rebuilds the whole `selectableProducts` list and passes it to `onSelectionChange`, so
 * the caller owns the list and must pass the updated entry back in as `item`. A preview shows one
 * unselected product in light and dark mode.
 */
package no.fenrivex.recommerce.adinput.statistics.buyextravisibility

import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.foundation.adinput.managead.upsale.ProductContextPrice
import com.oblera.nmp.foundation.adinput.managead.upsale.UnselectedProductItemUIModel
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpCheckbox
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * A toggle only changes anything if `selectableProducts` contains an entry with the same
 * `specificationUrn` as `item`. Otherwise the callback receives an equal, unchanged list. If
 * several entries share that URN, every one of them flips.
 */
@Composable
fun BuyExtraVisibilityProductItem(
    modifier: Modifier,
    item: SelectableProductItem,
    selectableProducts: List<SelectableProductItem>,
    onSelectionChange: (List<SelectableProductItem>) -> Unit,
) {
    // The label is empty because the title, price and description are drawn in `content` instead.
    WarpCheckbox(
        modifier = modifier,
        checked = item.isSelected,
        label = "",
        content = {
            Column(
                modifier = Modifier.padding(start = WarpDimensions.space2),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The fixed top and bottom spacers keep row height consistent whether or not a
                // description is present.
                Spacer(modifier = Modifier.height(WarpDimensions.space2))
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.TopStart,
                ) {
                    WarpText(
                        text = item.product.title,
                        style = WarpTextStyle.CaptionStrong,
                        modifier = Modifier.align(Alignment.TopStart),
                    )
                    // The price shows only when both `productContextPrice` and its `full` string
                    // are non-null. It is placed at the top end of the same `Box` as the title.
                    item.product.productContextPrice?.full?.let { price ->
                        WarpText(
                            text = price,
                            style = WarpTextStyle.Caption,
                            modifier = Modifier.align(Alignment.TopEnd),
                        )
                    }
                }
                Spacer(modifier = Modifier.height(WarpDimensions.space05))
                // A null description is skipped, but the small spacer above it remains.
                item.product.description?.let {
                    WarpText(
                        text = it,
                        style = WarpTextStyle.Caption,
                    )
                }
                Spacer(modifier = Modifier.height(WarpDimensions.space2))
                HorizontalDivider(modifier = Modifier.fillMaxWidth())
            }
        },
        onCheckedChange = { _ ->
            // Toggle the selection of the product matching this item's specification
            val updatedItems =
                selectableProducts.map { selectableItem ->
                    if (selectableItem.product.specificationUrn == item.product.specificationUrn) {
                        // The flip uses the list entry, not `item`, so the list stays the source
                        // of truth. For example, tapping A in [A unselected, B selected] yields [A
                        // selected, B selected].
                        selectableItem.copy(isSelected = !selectableItem.isSelected)
                    } else {
                        selectableItem
                    }
                }
            onSelectionChange(updatedItems)
        },
    )
}

@Preview(showBackground = true, uiMode = UI_MODE_NIGHT_NO)
@Preview(showBackground = true, uiMode = UI_MODE_NIGHT_YES)
@Composable
fun BuyExtraVisibilityProductItemPreview() {
    // A single unselected product with a price and description exercises every optional part of
    // the row.
    val items =
        listOf(
            SelectableProductItem(
                UnselectedProductItemUIModel(
                    specificationUrn = "urn:product:123",
                    title = "Test Product",
                    description = "This is a test product",
                    productContextPrice =
                        ProductContextPrice(
                            rawActual = 1000,
                            full = "1000",
                        ),
                ),
                isSelected = false,
            ),
        )

    NMPTheme {
        // `items` is passed positionally as `selectableProducts`. Because `onSelectionChange` does
        // nothing, tapping the checkbox in the preview never changes its state.
        BuyExtraVisibilityProductItem(
            modifier = Modifier.background(WarpTheme.colors.background.default),
            item = items[0],
            items,
            onSelectionChange = {},
        )
    }
}
