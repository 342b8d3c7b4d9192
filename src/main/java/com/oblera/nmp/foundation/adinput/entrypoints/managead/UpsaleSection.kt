/*
 * Renders the upsale block of an ad management screen in Jetpack Compose, choosing between a
 * fallback with a single action button and a listing of products. UpsaleSection picks the variant
 * by checking both product lists, the listing shows already selected products through UpsaleItem
 * and offers unselected ones for purchase. Each variant wraps itself in NMPTheme and takes spacing
 * and background color from WarpTheme. Clicks are not handled here but passed up through the
 * onBuyClicked and onActionClicked lambdas.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.managead

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.entrypoints.managead.upsale.SelectedProductItemUIModel
import com.oblera.nmp.foundation.adinput.entrypoints.managead.upsale.SelectedProductUIModel
import com.oblera.nmp.foundation.adinput.entrypoints.managead.upsale.UnselectedProductItemUIModel
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.adinput.data.managead.domain.AdAction
import no.fenrivex.kotlinext.isNotNullOrEmpty

@Composable
fun UpsaleSection(
    selectedProducts: List<SelectedProductUIModel>,
    unSelectedProducts: List<UnselectedProductItemUIModel>,
    action: AdAction,
    onBuyClicked: (UnselectedProductItemUIModel) -> Unit,
    onActionClicked: () -> Unit,
) {
    // The fallback appears only when both lists are empty; one non-empty list is enough for the
    // product view, e.g. zero selected and two unselected products give just the buy heading and
    // two buy rows.
    if (selectedProducts.isEmpty() && unSelectedProducts.isEmpty()) {
        // The action's info becomes the optional caption and its label the button text, so the
        // button label always comes from the action.
        UpsaleNoProductsSection(
            descriptionText = action.info,
            buttonText = action.label,
            onActionClicked = onActionClicked,
        )
    } else {
        UpsaleWithProductsSection(
            selectedProducts = selectedProducts,
            unSelectedProducts = unSelectedProducts,
            onBuyClicked = onBuyClicked,
        )
    }
}

@Composable
internal fun UpsaleNoProductsSection(
    descriptionText: String?,
    buttonText: String,
    onActionClicked: () -> Unit,
) {
    NMPTheme {
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .background(WarpTheme.colors.background.default)
                    .padding(horizontal = WarpTheme.dimensions.space2),
        ) {
            WarpText(
                stringResource(R.string.ad_management_upsale_no_products_title),
                modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
                style = WarpTextStyle.BodyStrong,
            )

            // A null or empty description skips the caption entirely, leaving the button directly
            // under the title.
            if (descriptionText.isNotNullOrEmpty()) {
                WarpText(
                    descriptionText,
                    modifier = Modifier.padding(top = WarpTheme.dimensions.space1),
                    style = WarpTextStyle.Caption,
                )
            }

            WarpButton(
                modifier = Modifier.padding(vertical = WarpTheme.dimensions.space1),
                style = WarpButtonStyle.Secondary,
                text = buttonText,
                onClick = onActionClicked,
            )
        }
    }
}

@Composable
private fun UpsaleWithProductsSection(
    selectedProducts: List<SelectedProductUIModel>,
    unSelectedProducts: List<UnselectedProductItemUIModel>,
    onBuyClicked: (UnselectedProductItemUIModel) -> Unit,
) {
    NMPTheme {
        // Horizontal padding of space2 and a bottom padding of space2 are applied to the whole
        // column, so the last item always has space2 below it.
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .background(WarpTheme.colors.background.default)
                    .padding(horizontal = WarpTheme.dimensions.space2)
                    .padding(bottom = WarpTheme.dimensions.space2),
        ) {
            // The selected heading and its items are drawn only when at least one selected product
            // exists, so no empty heading appears.
            if (selectedProducts.isNotEmpty()) {
                WarpText(
                    stringResource(R.string.ad_management_upsale_title),
                    modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
                    style = WarpTextStyle.BodyStrong,
                )

                selectedProducts.forEach { UpsaleItem(it) }
            }

            if (unSelectedProducts.isNotEmpty()) {
                // The buy heading's top gap depends on what sits above it: space3 separates it
                // from a preceding selected block, while space2 matches the first heading's gap
                // when it opens the column.
                val topPadding =
                    if (selectedProducts.isNotEmpty()) {
                        WarpTheme.dimensions.space3
                    } else {
                        WarpTheme.dimensions.space2
                    }
                WarpText(
                    stringResource(R.string.ad_management_upsale_buy_title),
                    modifier = Modifier.padding(top = topPadding),
                    style = WarpTextStyle.BodyStrong,
                )

                // Each buy row gets space25 above it and full width, and onBuyClicked is passed
                // straight through so a click reports that row's product.
                unSelectedProducts.forEach { product ->
                    UpsaleProductItemBuyV1(
                        modifier = Modifier.padding(top = WarpTheme.dimensions.space25).fillMaxWidth(),
                        product = product,
                        buyClicked = onBuyClicked,
                    )
                }
            }
        }
    }
}

/**
 * Draws one selected product as its parent row followed by any child rows, all as direct children
 * of the caller's column.
 */
@Composable
fun UpsaleItem(product: SelectedProductUIModel) {
    // A group parent is drawn as a category row with space3 above it, an in-progress product as a
    // product row with space2 above it.
    when (val parentItem = product.parentItem) {
        is SelectedProductItemUIModel.GroupUIModel -> {
            UpsaleCateogryItem(
                modifier = Modifier.padding(top = WarpTheme.dimensions.space3).fillMaxWidth(),
                selectedProduct = parentItem,
            )
        }
        is SelectedProductItemUIModel.ProductUIModelInProgress -> {
            UpsaleProductItemInProgress(
                modifier = Modifier.padding(top = WarpTheme.dimensions.space2).fillMaxWidth(),
                selectedProduct = parentItem,
            )
        }
    }
    // A null childItems draws no children. Only the last child gets bottom padding, e.g. with
    // three children, indices 0 and 1 get 0.dp and index 2 gets space2.
    product.childItems?.forEachIndexed { index, childProduct ->
        UpsaleProductItemInProgress(
            modifier =
                Modifier.padding(
                    top = WarpDimensions.space1,
                    bottom = if (index == product.childItems.lastIndex) WarpDimensions.space2 else 0.dp,
                ),
            selectedProduct = childProduct,
        )
    }
}
