/*
 * Lays the sales options step out as one scrolling column. A back button comes first, then a
 * padded column with the vehicle's name and plate when known, the marketplace text, the Continue
 * button, and the partner content the caller passes in. It keeps no state; every action leaves
 * through its callbacks.
 */
package com.oblera.nmp.mobility.adinput.salesoptionselector.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.mobility.adinput.R
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import com.talvimex.android.mobility.brandresources.R as BrandR

/**
 * The step after the vehicle lookup: the vehicle found, selling it with the marketplace (Continue goes on to the
 * editor), and below it the partners that would sell it instead ([externalSalesOptionContent]).
 */
@Composable
fun SalesOptionsSelectorScreen(
    modifier: Modifier = Modifier,
    vehicleName: String?,
    licensePlate: String?,
    onBackClicked: () -> Unit,
    onContinueClicked: () -> Unit,
    externalSalesOptionContent: @Composable () -> Unit,
) {
    // The whole screen scrolls as one, so externalSalesOptionContent must not hold a vertically
    // scrolling lazy list, which Compose rejects inside a scroll of unbounded height.
    Column(modifier = modifier.verticalScroll(rememberScrollState())) {
        // The back button sits outside the padded column, at the screen's edge.
        IconButton(onClick = onBackClicked) { SalesOptionsSelectorScreenSingletons.navigationIcon() }
        Column(
            modifier = Modifier.padding(WarpTheme.dimensions.space2),
            verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
        ) {
            // A null name or plate is left out, with no empty line and no extra gap.
            vehicleName?.let { WarpText(text = it, style = WarpTextStyle.Title2) }
            licensePlate?.let { WarpText(text = it, style = WarpTextStyle.Body) }
            WarpText(text = stringResource(BrandR.string.branded_mobility_sell_with_marketplace), style = WarpTextStyle.Title3)
            WarpText(text = stringResource(BrandR.string.branded_mobility_sell_with_marketplace_text), style = WarpTextStyle.Body)
            WarpButton(
                text = stringResource(R.string.ad_vehicle_lookup_continue),
                onClick = onContinueClicked,
                modifier = Modifier.fillMaxWidth(),
            )
            // Comes last, so the partners show below the marketplace's own Continue button.
            externalSalesOptionContent()
        }
    }
}
