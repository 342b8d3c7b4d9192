/*
 * Renders the ad management upsale section as Compose UI, choosing between two layouts.
 * UpsaleSectionA checks whether the selected product list is empty. If it is, it shows a fixed
 * title, the action's info text and a button labelled by the action. Otherwise it lists each
 * selected product's parent row and its child rows, then a button with a fixed label. Both layouts
 * wrap their content in NMPTheme and a full-width column with the default background and
 * horizontal space2 padding, and both pass the same onActionClicked callback to their button. No
 * state is kept here, so the output depends only on the arguments.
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
import com.oblera.nmp.foundation.adinput.entrypoints.managead.upsale.SelectedProductItemUIModel
import com.oblera.nmp.foundation.adinput.entrypoints.managead.upsale.SelectedProductUIModel
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.adinput.data.managead.domain.AdAction
import no.fenrivex.kotlinext.isNotNullOrEmpty

/**
 * Public entry point: the emptiness of selectedProducts alone decides the layout. The action is
 * read only on the empty path.
 */
@Composable
fun UpsaleSectionA(
    action: AdAction,
    selectedProducts: List<SelectedProductUIModel>,
    onActionClicked: () -> Unit
) {
    // An empty list uses action.info as an optional description and action.label as the button
    // text. For example, an empty list with null info shows just the title and the button.
    if (selectedProducts.isEmpty()) {
        UpsaleNoProductsSection(
            descriptionText = action.info,
            buttonText = action.label,
            onActionClicked = onActionClicked
        )
    } else {
        // On this path the action's info and label are ignored, and the button text comes from a
        // string resource instead.
        UpsaleWithProductsSection(
            selectedProducts = selectedProducts,
            onActionClicked = onActionClicked
        )
    }
}

/**
 * Draws a title, one block per selected product, and a trailing button, all inside one column in
 * list order.
 */
@Composable
private fun UpsaleWithProductsSection(
    selectedProducts: List<SelectedProductUIModel>,
    onActionClicked: () -> Unit
) {
    NMPTheme {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(WarpTheme.colors.background.default)
                .padding(
                    horizontal = WarpTheme.dimensions.space2,
                    vertical = 0.dp
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // With an empty list the title and product rows are skipped, and only the button below
            // is drawn.
            if (selectedProducts.isNotEmpty()) {
                WarpText(
                    text = stringResource(id = R.string.ad_management_upsale_title),
                    modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
                    style = WarpTextStyle.BodyStrong
                )
                selectedProducts.forEach {
                    val parentItem = it.parentItem
                    // Group parents get more top spacing (space3) than in-progress product parents
                    // (space2), so groups stand further apart.
                    when (parentItem) {
                        is SelectedProductItemUIModel.GroupUIModel -> {
                            UpsaleCateogryItem(
                                modifier = Modifier.padding(top = WarpTheme.dimensions.space3),
                                groupModel = parentItem
                            )
                        }

                        is SelectedProductItemUIModel.ProductUIModelInProgress -> {
                            UpsaleProductItemInProgress(
                                modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
                                product = parentItem
                            )
                        }
                    }
                    // A null childItems draws no child rows. Each child is drawn as an in-progress
                    // product row with space1 top padding beneath its parent.
                    it.childItems?.let { products ->
                        products.forEachIndexed { index, product ->
                            UpsaleProductItemInProgress(
                                modifier = Modifier.padding(
                                    top = WarpDimensions.space1,
                                    bottom = if (index == products.lastIndex) {
                                        // Only the last child gets bottom padding, which separates
                                        // the block from the next parent. For three children,
                                        // indices 0 and 1 get 0.dp and index 2 gets space2.
                                        WarpDimensions.space2
                                    } else {
                                        0.dp
                                    }
                                ),
                                product = product
                            )
                        }
                    }
                }
            }
            // Drawn after all product blocks whatever the list holds. It uses the secondary style
            // and a fixed resource label rather than the action's label.
            WarpButton(
                text = stringResource(id = R.string.ad_management_upsale_button),
                onClick = onActionClicked,
                buttonStyle = WarpButtonStyle.Secondary,
                modifier = Modifier.padding(
                    top = WarpTheme.dimensions.space2,
                    bottom = WarpTheme.dimensions.space1
                ),
                isFullWidth = true
            )
        }
    }
}

/**
 * Public layout for when nothing is selected; the caller supplies the button text and a
 * description that may be null.
 */
@Composable
fun UpsaleNoProductsSection(
    descriptionText: String?,
    buttonText: String,
    onActionClicked: () -> Unit
) {
    NMPTheme {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(WarpTheme.colors.background.default)
                .padding(
                    horizontal = WarpTheme.dimensions.space2,
                    vertical = 0.dp
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            WarpText(
                text = stringResource(R.string.ad_management_upsale_no_products_title),
                modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
                style = WarpTextStyle.BodyStrong
            )
            // A null or empty description drops the caption line entirely, leaving the title
            // directly above the button.
            if (descriptionText.isNotNullOrEmpty()) {
                WarpText(
                    text = descriptionText,
                    modifier = Modifier.padding(top = WarpTheme.dimensions.space1),
                    style = WarpTextStyle.Caption
                )
            }
            // Uses space1 padding above and below, unlike the products layout, which uses space2
            // above and space1 below.
            WarpButton(
                text = buttonText,
                onClick = onActionClicked,
                modifier = Modifier.padding(vertical = WarpTheme.dimensions.space1),
                buttonStyle = WarpButtonStyle.Secondary,
                isFullWidth = true
            )
        }
    }
}
