/*
 * Three previews cover the shipping provider layouts: one provider shown alone, the editable list
 * and the read-only list. Both list previews take their options from getShippingOptions(). Only
 * the edit view also needs a ShippingProvidersState, and all navigation callbacks do nothing.
 */
package no.fenrivex.recommerce.adinput.shipping.page.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.oblera.nmp.warp.theme.WarpTheme

import kotlinx.collections.immutable.toPersistentList

import no.fenrivex.recommerce.adinput.shipping.api.ShippingOption
import no.fenrivex.recommerce.adinput.shipping.data.ShippingProvidersState

internal val singleProviderPreview = @Composable {
    Column(
        modifier = Modifier.padding(WarpTheme.dimensions.space1),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A single hand-built option, with logoCode and provider both set to the same code. It is
        // paired with a section title and an insurance note.
        ShowSingleProvider(
            shippingOption = ShippingOption(
                name = "title",
                description = "Buyer pays NOK 45 for shipping.",
                altText = "altText",
                logoCode = "POSTEN",
                provider = "POSTEN",
            ),
            multipleProviderViewTitle = "Frakt",
            multipleProviderViewInsuredAndTrackingText = "The item is insured in accordance with the shipping provider's terms and conditions."
        )
    }
}

internal val editViewPreview = @Composable {
    Column(
        modifier = Modifier.padding(WarpTheme.dimensions.space1),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The options are converted to a persistent list before they reach the edit view. The
        // read-only preview below passes the getShippingOptions() result directly.
        val shippingOptions = getShippingOptions().toPersistentList()
        // A default-constructed state is not wrapped in remember, so each recomposition creates a
        // fresh instance and any selection made in it is lost.
        val state = ShippingProvidersState()
        ShowMultipleProvidersEditView(shippingOptions = shippingOptions, providerState = state, onNavigateToAddMoreProviders = {})
    }
}


internal val readonlyViewPreview = @Composable {
    Column(
        modifier = Modifier.padding(WarpTheme.dimensions.space1),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val shippingOptions = getShippingOptions()
        // Shows the same options as the edit preview but without a state object, with a fixed edit
        // label and the add-more-providers navigation stubbed out.
        ShowMultipleProvidersReadonlyView(
            editLabel = "Change",
            multipleProviderViewInsuredAndTrackingText = "Available shipping providers",
            shippingOptions = shippingOptions,
            onNavigateToAddMoreProviders = {}
        )
    }
}
