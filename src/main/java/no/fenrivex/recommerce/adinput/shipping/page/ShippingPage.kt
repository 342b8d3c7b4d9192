/*
 * Renders the shipping editor screen from a ShippingViewModel. ShippingPage collects the view
 * model's list of settings as Compose state and passes it, with the view model, to
 * ShippingPageImpl. ShippingPageImpl lays out a scaffold with a back button, a scrolling list and
 * an apply button. User actions go back only as calls on the view model: toggling free shipping,
 * opening a sheet for a tapped setting, and submitting changes. Two previews render the layout
 * with an empty list and with two sample settings, resolving the view model through Koin.
 */
package no.fenrivex.recommerce.adinput.shipping.page

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.Wallpapers

import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.dna.R

import org.koin.compose.koinInject

@Composable
internal fun ShippingPage(
    shippingViewModel: ShippingViewModel,
) {
    // The delegated collectAsState subscribes to the view model's state, so each newly emitted
    // list recomposes the page with that list.
    val settings: List<ShippingSetting> by shippingViewModel.state.collectAsState()
    ShippingPageImpl(settings, shippingViewModel)
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ShippingPageImpl(settings: List<ShippingSetting>, shippingViewModel: ShippingViewModel) {
    // The owner can be null when no host provides one, so the back click uses safe calls and then
    // simply does nothing.
    val backDispatcherOwner = LocalOnBackPressedDispatcherOwner.current
    // The Scaffold's inner padding is applied to the list before its own 16 spacing, which keeps
    // rows from sitting under the top bar or the bottom apply button.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {},
                navigationIcon = {
                    IconButton(onClick = { backDispatcherOwner?.onBackPressedDispatcher?.onBackPressed() }) {
                        Icon(
                            painter = painterResource(R.drawable.ic_arrow_back_primary_24dp),
                            contentDescription = stringResource(no.fenrivex.recommerce.adinput.R.string.ad_editor_shipping_accessibility_back),
                            tint = WarpTheme.colors.icon.default,
                        )
                    }
                },
            )
        },
        bottomBar = {
            ApplyShippingButton(
                onClick = { shippingViewModel.submitChanges() },
                modifier = Modifier
                    .padding(vertical = WarpTheme.dimens.spacing032, horizontal = WarpTheme.dimens.spacing016),
            )
        }
    ) { padding: PaddingValues ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(WarpTheme.dimens.spacing016),
            verticalArrangement = Arrangement.spacedBy(WarpTheme.dimens.spacing016),
        ) {
            // The free-shipping toggle is always the first row, ahead of every setting card, and
            // it reads isFreeToggleEnabled on its own, separate from the settings list.
            item {
                TogglePropertiesCluster(
                    toggleState = shippingViewModel.isFreeToggleEnabled.collectAsState().value,
                    onToggleChange = { shippingViewModel.toggleFreeSetting(it) },
                    titleRes = R.string.ad_editor_shipping_free_label,
                    isFreeToggle = true
                )
            }
            // All cards share one content type so the list can reuse their compositions while
            // scrolling. A tap forwards the value the card passes back to openShippingOptionSheet.
            items(settings, contentType = { ShippingSettingsContentType.SHIPPING_OPTION }) { setting ->
                ShippingSettingCard(
                    shippingSetting = setting,
                    onCardClick = { shippingViewModel.openShippingOptionSheet(shippingSetting = it) },
                )
            }
        }
    }
}

@WarpPreview
@Composable
private fun ShippingPagePreview() {
    NmpInternalComposeTheme {
        // With an empty list, only the free-shipping toggle row appears between the bars.
        ShippingPageImpl(
            settings = emptyList(),
            shippingViewModel = koinInject()
        )
    }
}

@Preview(wallpaper = Wallpapers.RED_DOMINATED_EXAMPLE)
@Composable
private fun ShippingPageFilledPreview() {
    NmpInternalComposeTheme {
        // Both samples differ only in id and selected, so the preview shows a selected and an
        // unselected card side by side.
        val shippings = mutableListOf<ShippingSetting>().also {
            it.add(
                ShippingSetting(
                    id = 1,
                    selected = true,
                    title = "title",
                    description = "description"
                )
            )
            it.add(
                ShippingSetting(
                    id = 2,
                    selected = false,
                    title = "title",
                    description = "description"
                )
            )
        }
        ShippingPageImpl(
            settings = shippings,
            shippingViewModel = koinInject()
        )
    }
}
