/*
 * Renders the ad-management upsale area. When both product lists are empty it shows a no-products
 * section built from the ad action's info and label; otherwise it shows headed groups of selected
 * products and products to buy. UpsaleSectionC only chooses between the two layouts, while
 * UpsaleWithProductsSectionC builds the groups inside the theme and hands the info and buy
 * callbacks to each purchasable item.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.managead

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.entrypoints.managead.upsale.SelectedProductUIModel
import com.oblera.nmp.foundation.adinput.entrypoints.managead.upsale.UnselectedProductItemUIModel
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.adinput.data.managead.domain.AdAction

@Composable
fun UpsaleSectionC(
    selectedProducts: List<SelectedProductUIModel>,
    unSelectedProducts: List<UnselectedProductItemUIModel>,
    action: AdAction,
    onInfoClicked: (UnselectedProductItemUIModel) -> Unit,
    onBuyClicked: (UnselectedProductItemUIModel) -> Unit,
    onActionClicked: () -> Unit,
) {
    // The fallback is chosen only when both lists are empty, so one non-empty list is enough to
    // get the product layout. In that case onActionClicked is not used.
    if (selectedProducts.isEmpty() && unSelectedProducts.isEmpty()) {
        UpsaleNoProductsSection(
            descriptionText = action.info,
            buttonText = action.label,
            onActionClicked = onActionClicked,
        )
    } else {
        UpsaleWithProductsSectionC(
            selectedProducts = selectedProducts,
            unSelectedProducts = unSelectedProducts,
            onInfoClicked = onInfoClicked,
            onBuyClicked = onBuyClicked,
        )
    }
}

/**
 * Each group and its heading is drawn only when its list is non-empty. If this is called with both
 * lists empty, the column holds nothing but its padding.
 */
@Composable
fun UpsaleWithProductsSectionC(
    selectedProducts: List<SelectedProductUIModel>,
    unSelectedProducts: List<UnselectedProductItemUIModel>,
    onInfoClicked: (UnselectedProductItemUIModel) -> Unit,
    onBuyClicked: (UnselectedProductItemUIModel) -> Unit,
) {

    NMPTheme {
        // The first padding sets horizontal space for the whole column, and the second adds only
        // bottom space. The top stays at zero because each heading adds its own top padding.
        Column(
            modifier = Modifier.fillMaxWidth()
                .background(WarpTheme.colors.background.default)
                .padding(
                    horizontal = WarpTheme.dimensions.space2,
                    vertical = 0.dp,
                )
                .padding(
                    bottom = WarpTheme.dimensions.space2,
                    top = 0.dp,
                    start = 0.dp,
                    end = 0.dp,
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            if (selectedProducts.isNotEmpty()) {
                WarpText(
                    modifier = Modifier.padding(
                        top = WarpTheme.dimensions.space2,
                    ),
                    text = stringResource(
                        R.string.ad_management_upsale_title,
                    ),
                    style = WarpTextStyle.BodyStrong,
                )

                // Selected items get no modifier or callbacks from this section.
                selectedProducts.forEach { item -> UpsaleItem(item) }
            }

            if (unSelectedProducts.isNotEmpty()) {
                // The buy heading uses space2 when it is the first thing in the column and space3
                // when it follows the selected group, so its gap depends on what comes before it.
                val topPadding = if (selectedProducts.isEmpty()) {
                    WarpTheme.dimensions.space2
                } else {
                    WarpTheme.dimensions.space3
                }

                WarpText(
                    modifier = Modifier.padding(
                        top = topPadding,
                    ),
                    text = stringResource(
                        R.string.ad_management_upsale_buy_title,
                    ),
                    style = WarpTextStyle.BodyStrong,
                )

                // Every purchasable item gets space15 above it, fills the width, and receives the
                // same two callbacks, which take the item model.
                unSelectedProducts.forEach { item ->
                    UpsaleProductItemBuyV2(
                        modifier = Modifier.padding(
                            top = WarpTheme.dimensions.space15,
                        ).fillMaxWidth(),
                        product = item,
                        infoClicked = onInfoClicked,
                        buyClicked = onBuyClicked,
                    )
                }
            }
        }
    }
}
