/*
 * Shows the picked package with a checkbox row for each upsell option and keeps the ticked
 * options' URNs in a state list held by the screen. The total is worked out again from that list
 * on each recomposition. The publish button hands a copy of the list to onPlaceAdWithProduct, and
 * the error toast sits over the bottom of the screen.
 */
package com.oblera.nmp.mobility.adinput.product.summary

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Checkbox
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.mobility.adinput.product.presentation.ProductPackageArgs
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.components.WarpToast
import com.oblera.nmp.warp.components.WarpToastState
import com.oblera.nmp.warp.components.WarpToastType
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.formatting.currency.formatBrandCurrency

/**
 * The picked package before it is ordered (written from ProductSummaryFragment): its name, selling point and price,
 * the products that can be bought with it to tick, the total, and the button that places the ad with the package and
 * the ticked products' URNs.
 */
@Composable
internal fun ProductSummaryScreen(
    item: ProductPackageArgs,
    isLoading: Boolean,
    errorToastState: WarpToastState,
    onPlaceAdWithProduct: (List<String>) -> Unit,
    onBack: () -> Unit,
) {
    // Keyed on item, so a different package starts with nothing ticked. The list keeps URNs in the
    // order they were ticked and lasts only while this composable stays in composition.
    val picked = remember(item) { mutableStateListOf<String>() }
    val space = WarpTheme.dimensions
    Box(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(space.space2),
            verticalArrangement = Arrangement.spacedBy(space.space1),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = onBack, content = backNavigationIcon)
                WarpText(text = item.name, style = WarpTextStyle.Title3)
            }
            WarpText(text = item.mainSellingPoint, style = WarpTextStyle.Body)
            WarpText(text = item.price.formatBrandCurrency(), style = WarpTextStyle.Title4)
            for (option in item.upsellOptions) {
                // Ticks are matched by URN, so two options with the same URN tick and untick
                // together.
                val checked = option.specificationUrn in picked
                // The whole row is the touch target. A tap adds or removes the URN, which
                // recomposes the row and flips checked.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.toggleable(value = checked) { if (checked) picked.remove(option.specificationUrn) else picked.add(option.specificationUrn) },
                ) {
                    // With onCheckedChange null the checkbox only draws the state, so taps reach
                    // the row's toggleable and are handled once.
                    Checkbox(checked = checked, onCheckedChange = null)
                    Column(modifier = Modifier.weight(1f)) {
                        WarpText(text = option.title, style = WarpTextStyle.BodyStrong)
                        WarpText(text = option.description, style = WarpTextStyle.Caption)
                    }
                    WarpText(text = option.price.formatBrandCurrency(), style = WarpTextStyle.Body)
                }
            }
            // Options are filtered by picked, not picked summed, so each matching option counts
            // once. For example, a package at 199.0 with options at 49.0 and 30.0, only the first
            // ticked, gives 248.0.
            val total = item.price + item.upsellOptions.filter { it.specificationUrn in picked }.sumOf { it.price }
            // The test tag lets UI tests find the total.
            WarpText(text = total.formatBrandCurrency(), style = WarpTextStyle.Title3, modifier = Modifier.testTag("ProductSummaryTotal"))
            // Hands over a copy of picked, so later ticks don't change a list already sent; an
            // empty list means the package alone. isLoading drives the button's loading look.
            WarpButton(
                text = stringResource(R.string.ad_base_product_publish),
                onClick = { onPlaceAdWithProduct(picked.toList()) },
                style = WarpButtonStyle.Primary,
                loading = isLoading,
                modifier = Modifier.fillMaxWidth(),
            )
        }
        // Sits in the Box outside the scrolling column, so the toast stays at the bottom of the
        // screen whatever the scroll position.
        WarpToast(state = errorToastState, type = WarpToastType.Error, modifier = Modifier.align(Alignment.BottomCenter))
    }
}
