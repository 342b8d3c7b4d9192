/*
 * Renders the upsale block of ad management in Compose and picks one of two layouts. When there
 * are neither selected nor unselected products, it shows a title, optional info text and a
 * secondary button for the ad's action. Otherwise it shows headed lists of selected products and
 * of products still to buy. Each buy row gets a button state flow mapped from
 * viewModel.buttonStates by specification urn, and its click goes to viewModel.onBuyButtonClicked,
 * whose result is passed up through onProductPurchased or, when null, shows an error toast.
 */
package com.oblera.nmp.foundation.adinput.managead.upsale

import android.content.Context

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.entrypoints.managead.UpsaleCateogryItem
import com.oblera.nmp.foundation.adinput.entrypoints.managead.UpsaleProductItemInProgress
import com.oblera.nmp.foundation.adinput.entrypoints.managead.upsale.SelectedProductItemUIModel
import com.oblera.nmp.foundation.adinput.entrypoints.managead.upsale.SelectedProductUIModel
import com.oblera.nmp.foundation.adinput.payment.model.ProductOrderResult
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme

import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

import no.fenrivex.adinput.data.managead.domain.AdAction
import no.fenrivex.androidutils.toast
import no.fenrivex.kotlinext.isNotNullOrEmpty

@Composable
internal fun UpsaleSection(
    adId: Long,
    selectedProducts: List<SelectedProductUIModel>,
    unSelectedProducts: List<UnselectedProductItemUIModel>,
    action: AdAction,
    onActionClicked: () -> Unit,
    onProductPurchased: (ProductOrderResult) -> Unit,
    viewModel: UpsaleItemBuyViewModel,
) {
    // The empty layout is used only when both lists are empty; with one selected product and no
    // unselected ones, the products layout is shown without a buy heading.
    if (selectedProducts.isEmpty() && unSelectedProducts.isEmpty()) {
        // Only the action's info and label are used here, so a click reports back through
        // onActionClicked and does not touch the view model.
        UpsaleNoProductsSection(action.info, action.label, onActionClicked)
    } else {
        UpsaleWithProductsSection(adId, selectedProducts, unSelectedProducts, onProductPurchased, viewModel)
    }
}

@Composable
private fun UpsaleNoProductsSection(
    info: String?,
    label: String,
    onActionClicked: () -> Unit
) {
    NMPTheme {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(WarpTheme.colors.background.default)
                .padding(horizontal = WarpTheme.dimensions.space2),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            WarpText(
                text = stringResource(id = R.string.ad_management_upsale_no_products_title),
                modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
                style = WarpTextStyle.BodyStrong
            )
            // The info line is added only when the text is non-null and non-empty, so an empty
            // string adds no extra padded row.
            if (info.isNotNullOrEmpty()) {
                WarpText(
                    text = info,
                    modifier = Modifier.padding(top = WarpTheme.dimensions.space1),
                    style = WarpTextStyle.Caption
                )
            }
            // The small secondary button sits under the title, or under the info line when there
            // is one, and its text comes straight from the action label.
            WarpButton(
                text = label,
                onClick = onActionClicked,
                modifier = Modifier.padding(vertical = WarpTheme.dimensions.space1),
                style = WarpButtonStyle.Secondary,
                small = true,
            )
        }
    }
}

@Composable
private fun UpsaleWithProductsSection(
    adId: Long,
    selectedProducts: List<SelectedProductUIModel>,
    unSelectedProducts: List<UnselectedProductItemUIModel>,
    onProductPurchased: (ProductOrderResult) -> Unit,
    viewModel: UpsaleItemBuyViewModel
) {
    NMPTheme {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(WarpTheme.colors.background.default)
                .padding(horizontal = WarpTheme.dimensions.space2)
                .padding(bottom = WarpTheme.dimensions.space2),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The selected products heading and its rows are emitted only when there is at least
            // one selected product.
            if (selectedProducts.isNotEmpty()) {
                WarpText(
                    text = stringResource(id = R.string.ad_management_upsale_title),
                    modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
                    style = WarpTextStyle.BodyStrong
                )
                selectedProducts.forEach {
                    UpsaleItem(it)
                }
            }
            // The buy heading gets space3 above it when the selected list is shown above it, and
            // space2 when it is the first heading in the column.
            if (unSelectedProducts.isNotEmpty()) {
                WarpText(
                    text = stringResource(id = R.string.ad_management_upsale_buy_title),
                    modifier = Modifier.padding(
                        top = if (selectedProducts.isNotEmpty()) WarpTheme.dimensions.space3 else WarpTheme.dimensions.space2
                    ),
                    style = WarpTextStyle.BodyStrong
                )

                // This runs on every recomposition of the buy block, before buttonStates is read,
                // so the view model receives the current unselected list each time.
                viewModel.addButtonStatesForProducts(unSelectedProducts)
                val buttonStates = viewModel.buttonStates
                // One button state flow per product, looked up by its specification urn
                val itemStates = remember(buttonStates, unSelectedProducts) {
                    // The map is rebuilt only when buttonStates or the product list changes. For
                    // example, a product whose urn has no entry in the emitted states reads
                    // ButtonState.DEFAULT until an entry for that urn appears.
                    unSelectedProducts.associateWith {
                        buttonStates.map { states ->
                            states[it.specificationUrn] ?: ButtonState.DEFAULT
                        }
                    }
                }

                // The context is read here, inside composition, so that the click callback can
                // later show a toast outside composition.
                val context = LocalContext.current
                // Rows follow the order of unSelectedProducts, and a product missing from
                // itemStates falls back to a flow that only emits DEFAULT.
                unSelectedProducts.forEach { product ->
                    UpsaleProductItemBuy(
                        modifier = Modifier
                            .padding(top = WarpTheme.dimensions.space25)
                            .fillMaxWidth(),
                        productData = product,
                        buttonState = itemStates[product] ?: flowOf(ButtonState.DEFAULT),
                        onBuyButtonClicked = remember(viewModel, adId, product, onProductPurchased, context) {
                            {
                                // The lambda is remembered with viewModel, adId, product,
                                // onProductPurchased and context as keys, so a row keeps the same
                                // click handler until one of them changes. A null result from the
                                // view model shows the error toast, and any other result is handed
                                // to onProductPurchased.
                                viewModel.onBuyButtonClicked(adId, product.specificationUrn) { result ->
                                    if (result != null) {
                                        onProductPurchased(result)
                                    } else {
                                        showOrderErrorToast(context)
                                    }
                                }
                            }
                        }
                    )
                }
            }
        }
    }
}

@Composable
fun UpsaleItem(product: SelectedProductUIModel) {
    // A group parent is drawn as a category item with space3 above it, and an in-progress product
    // as a product item with space2 above it.
    when (val parentItem = product.parentItem) {
        is SelectedProductItemUIModel.GroupUIModel -> UpsaleCateogryItem(
            modifier = Modifier
                .padding(top = WarpTheme.dimensions.space3)
                .fillMaxWidth(),
            selectedProduct = parentItem
        )

        is SelectedProductItemUIModel.ProductUIModelInProgress -> UpsaleProductItemInProgress(
            modifier = Modifier
                .padding(top = WarpTheme.dimensions.space2)
                .fillMaxWidth(),
            selectedProduct = parentItem
        )
    }

    // Child items are optional. Each child gets space1 above it, and only the last one gets space2
    // below it. For example, with three children, lastIndex is 2, so index 2 alone has the bottom
    // gap.
    product.childItems?.forEachIndexed { index, model ->
        UpsaleProductItemInProgress(
            modifier = Modifier.padding(
                top = WarpDimensions.space1,
                bottom = (if (index == product.childItems.lastIndex) WarpDimensions.space2 else 0.dp)
            ),
            selectedProduct = model
        )
    }
}

/**
 * Shows the order error text as a toast. It is used when a purchase callback returns no result.
 */
private fun showOrderErrorToast(context: Context) {
    context.toast(R.string.ad_management_upsale_order_error)
}
