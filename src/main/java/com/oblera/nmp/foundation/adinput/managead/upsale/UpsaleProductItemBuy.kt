/*
 * Draws one buyable upsale product as a row: the title and description on the left, and a small
 * secondary buy button on the right whose spinner follows the product's button state flow.
 */
package com.oblera.nmp.foundation.adinput.managead.upsale

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import kotlinx.coroutines.flow.Flow

/** A product the ad can buy: its title, description and price, and its buy button, which waits while it orders. */
@Composable
internal fun UpsaleProductItemBuy(
    modifier: Modifier = Modifier,
    productData: UnselectedProductItemUIModel,
    buttonState: Flow<ButtonState>,
    onBuyButtonClicked: () -> Unit,
) {
    // Shows the default button until the flow emits its first state.
    val state by buttonState.collectAsState(ButtonState.DEFAULT)
    Row(modifier = modifier, horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
        // A weight without fill lets long text shrink the column, so the button keeps its room.
        Column(modifier = Modifier.weight(1f, fill = false)) {
            WarpText(text = productData.title, style = WarpTextStyle.BodyStrong)
            productData.description?.let { WarpText(text = it, style = WarpTextStyle.Caption) }
        }
        // The price text is the button's label, with the generic buy string when the product has
        // no price or no full text. The button itself does not block clicks while it is loading.
        WarpButton(
            text = productData.productContextPrice?.full ?: stringResource(R.string.ad_management_upsale_buy_title),
            onClick = onBuyButtonClicked,
            style = WarpButtonStyle.Secondary,
            small = true,
            loading = state == ButtonState.LOADING,
        )
    }
}
