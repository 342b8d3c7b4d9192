/*
 * Shows a screen where the user picks extra-visibility products for an ad, then goes on to
 * payment. The view-model-backed entry point collects the state and passes it to the content
 * composable. The content composable keeps the user's selection in local Compose state, sends a
 * tracking event for each success state, and draws a top bar, a bottom bar with the total price
 * and a payment button, and the body. The body switches on the State variant and draws grouped
 * product items on success, a retry view on error and a loading view while loading. Selection
 * changes travel up through onSelectionChange into the content's state, and retry and payment
 * clicks go to the view model's onClickEvent.
 */
package no.fenrivex.recommerce.adinput.statistics.buyextravisibility

import android.content.res.Configuration
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.oblera.nmp.foundation.adinput.AdInputTracking
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.components.WarpStateType
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.ui.components.compose.result.State
import no.fenrivex.android.networking.getErrorDescriptionWithCode
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.fenrivex.recommerce.adinput.R
import org.koin.androidx.compose.koinViewModel

/**
 * Entry point that gets its view model from Koin by default; trackEvent does nothing unless the
 * caller supplies one.
 */
@Composable
fun BuyExtraVisibilityScreen(
    navigateUp: () -> Unit,
    model: BuyExtraVisibilityViewModel = koinViewModel(),
    trackEvent: (event: PulseEvent) -> Unit = {}
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so the
    // screen stops observing when it is in the background.
    val state by model.state.collectAsStateWithLifecycle()
    BuyExtraVisibilityScreenContent(
        navigateUp = navigateUp,
        state = state,
        onClickEvent = model::onClickEvent,
        trackEvent = trackEvent
    )
}

/**
 * The passed modifier is applied only to the inner scrolling Column, while the outer Box always
 * fills the whole size. The selection list comes from the caller and is never changed here, only
 * reported back through onSelectionChange.
 */
@Composable
fun BuyExtraVisibilityScreen(
    modifier: Modifier,
    state: State<BuyExtraVisibilityData>,
    selectableProducts: List<SelectableProductItem>,
    onSelectionChange: (List<SelectableProductItem>) -> Unit,
    onClickEvent: (BuyExtraVisibilityClickEvent) -> Unit = {}
) {
    // The Empty, Idle and LoggedOut states draw nothing at all.
    when (state) {
        is State.Success -> Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(bottom = WarpDimensions.space3)
                    .testTag("BuyExtraVisibilityScreen success")
            ) {
                // Products without a base product are left out; the rest are grouped under their base product
                val groupedProducts = state.data.unselectedProducts
                    .mapNotNull { model ->
                        model.baseProduct?.let { baseProduct ->
                            baseProduct to model
                        }
                    }
                    .groupBy(keySelector = { it.first }, valueTransform = { it.second })
                // groupBy keeps keys in the order they first appear, and grouping relies on the
                // base product's equality. For example, A(base X), B(base Y), C(base X) gives X to
                // [A, C], then Y to [B].
                groupedProducts.forEach { (baseProduct, products) ->
                    if (baseProduct.selected) {
                        // The check-marked header appears only for a selected base product, but
                        // the spacer, divider and product items below are drawn for every group.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = WarpDimensions.space2),
                            verticalAlignment = Alignment.Top
                        ) {
                            // The icon is centred on its own, even though the row aligns its
                            // children to the top.
                            WarpIcon(
                                modifier = Modifier.align(Alignment.CenterVertically),
                                icon = WarpIconResources.check,
                                tint = WarpTheme.colors.icon.selected
                            )
                            Spacer(modifier = Modifier.width(WarpDimensions.space15))
                            Column {
                                WarpText(
                                    text = baseProduct.heading,
                                    style = WarpTextStyle.CaptionStrong,
                                    color = WarpTheme.colors.text.subtle
                                )
                                Spacer(modifier = Modifier.height(WarpDimensions.space05))
                                // The description line is skipped when the base product has none,
                                // and the heading's spacer stays.
                                baseProduct.description?.let {
                                    WarpText(
                                        text = it,
                                        style = WarpTextStyle.Caption,
                                        color = WarpTheme.colors.text.subtle
                                    )
                                }
                            }
                        }
                    }
                    Spacer(modifier = Modifier.height(WarpDimensions.space2))
                    HorizontalDivider()
                    // Products are matched by specificationUrn to the caller's selection list, so
                    // each item shows the user's current isSelected value rather than the raw
                    // data. A product with no match is dropped, and if two items share a URN, the
                    // first one wins.
                    val extraVisibilityProducts = products.mapNotNull { product ->
                        selectableProducts.firstOrNull { selectable ->
                            selectable.product.specificationUrn == product.specificationUrn
                        }
                    }
                    // Each item gets the whole selection list, because onSelectionChange takes a
                    // full list that the caller uses in place of its current one.
                    extraVisibilityProducts.forEach { product ->
                        BuyExtraVisibilityProductItem(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = WarpDimensions.space2),
                            item = product,
                            selectableProducts = selectableProducts,
                            onSelectionChange = onSelectionChange
                        )
                    }
                    Spacer(modifier = Modifier.height(WarpDimensions.space2))
                }
            }
        }

        is State.Error -> {
            // The context is needed here to turn the throwable into a readable description that
            // includes its code.
            val context = LocalContext.current
            WarpState(
                modifier = Modifier.fillMaxSize(),
                type = WarpStateType.LoadFailed,
                description = context.getErrorDescriptionWithCode(state.throwable),
                onRetry = { onClickEvent(BuyExtraVisibilityClickEvent.Retry) }
            )
        }

        is State.Loading -> WarpState(
            modifier = Modifier.fillMaxSize(),
            type = WarpStateType.Loading
        )

        is State.Empty -> Unit

        is State.Idle -> Unit

        is State.LoggedOut -> Unit
    }
}

/**
 * Holds the selection state shared by the bottom bar and the body, so the total price and the
 * button update whenever an item is toggled.
 */
@Composable
@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
fun BuyExtraVisibilityScreenContent(
    navigateUp: () -> Unit,
    state: State<BuyExtraVisibilityData>,
    onClickEvent: (BuyExtraVisibilityClickEvent) -> Unit = {},
    trackEvent: (event: PulseEvent) -> Unit = {}
) {
    // remember keeps the list across recompositions but not across configuration changes, because
    // rememberSaveable is not used.
    var selectableProducts by remember { mutableStateOf(emptyList<SelectableProductItem>()) }
    // Fill the selection list once the data has loaded, with nothing selected
    if (state is State.Success && selectableProducts.isEmpty()) {
        // This runs during composition, only while the list is empty. A later Success with
        // different products does not rebuild a list that is already filled. If unselectedProducts
        // is empty, the check simply runs again on each recomposition.
        selectableProducts = state.data.unselectedProducts.map { model ->
            SelectableProductItem(model, isSelected = false)
        }
    }

    // Keyed on state, so the effect runs again whenever state changes to an unequal value. Each
    // new Success, for example after a retry, sends one more view event.
    LaunchedEffect(key1 = state) {
        if (state is State.Success) {
            // The event is built from the ad id, the ad type and the full unselected product list
            // of the current data.
            val pulseEvent = AdInputTracking.trackViewSelectProductFromUnselected(
                adId = state.data.adId,
                type = state.data.adType,
                unselected = state.data.unselectedProducts
            )
            trackEvent(pulseEvent)
        }
    }

    Scaffold(
        topBar = {
            WarpTopAppBar(
                title = stringResource(R.string.buy_more_visibility_title),
                navigationIcon = {
                    IconButton(
                        onClick = navigateUp
                    ) {
                        WarpIcon(
                            icon = WarpIconResources.arrowLeft
                        )
                    }
                }
            )
        },
        bottomBar = {
            val context = LocalContext.current
            val selectedProducts = selectableProducts.filter { it.isSelected }
            val totalPrice = selectedProducts.sumOf { it.product.productContextPrice?.rawActual ?: 0 }

            if (state is State.Success) {
                // The bottom bar is drawn only on success. The total counts a selected product
                // with no productContextPrice as 0, so prices of 4900 and null add up to 4900.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(WarpDimensions.space2)
                ) {
                    // The summed raw amount is formatted by formatBrandCurrency and inserted into
                    // the total-price string resource.
                    WarpText(
                        text = stringResource(
                            R.string.total_price_label,
                            formatBrandCurrency(totalPrice)
                        ),
                        style = WarpTextStyle.BodyStrong
                    )
                    Spacer(modifier = Modifier.height(WarpDimensions.space2))
                    // The button is enabled only when at least one product is selected. A click
                    // sends the context and the specificationUrns of the selected products, in
                    // list order, as captured at the last composition.
                    WarpButton(
                        text = state.data.action.label,
                        onClick = {
                            onClickEvent(
                                BuyExtraVisibilityClickEvent.ToPaymentClicked(
                                    context,
                                    selectedProducts.map { it.product.specificationUrn }
                                )
                            )
                        },
                        modifier = Modifier.fillMaxWidth(),
                        enabled = selectedProducts.isNotEmpty()
                    )
                }
            }
        },
        containerColor = WarpTheme.colors.background.default
    ) {
        // padding(it) applies the Scaffold's content padding, so the scrolling body is not drawn
        // under the top or bottom bar.
        BuyExtraVisibilityScreen(
            modifier = Modifier
                .padding(it)
                .fillMaxSize(),
            state = state,
            selectableProducts = selectableProducts,
            onSelectionChange = { selectableProducts = it },
            onClickEvent = onClickEvent
        )
    }
}

/**
 * Previews cover light and dark mode, plus larger font scales of 1.5 and 2.0 with a taller canvas
 * so the grown text still fits.
 */
@Preview(heightDp = 1200, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(heightDp = 1200, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(fontScale = 1.5f, heightDp = 2000, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(fontScale = 2.0f, heightDp = 2000, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Composable
fun BuyExtraVisibilityScreenPreview(
    @PreviewParameter(BuyExtraVisibilityScreenPreviewStateProvider::class)
    state: State<BuyExtraVisibilityData>
) {
    // The theme wrapper gives the preview the same colours and typography the screen uses at
    // runtime.
    NMPTheme {
        // The preview uses the default no-op click and tracking callbacks, so the buttons and the
        // view-tracking effect do nothing here.
        BuyExtraVisibilityScreenContent(navigateUp = {}, state = state)
    }
}
