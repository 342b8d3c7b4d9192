/*
 * Renders the front page top bar in Android Studio previews across phone and tablet sizes, light
 * and dark modes, and font scales 1 and 2. Each preview builds a layout with a sticky search bar
 * and a sticky market grid. It maps the grid's display key to the mock market data defined below
 * and hands both to FrontPageTopBar. Preview feature flags are set before anything is composed,
 * and the value from FrontPageTopBarPreviewProvider decides whether the bar is drawn scrolled up.
 */
package com.oblera.nmp.frontpage.ui.components.topbar

import android.content.res.Configuration
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.oblera.nmp.frontpage.domain.models.frontpagelayout.FrontpageComponent
import com.oblera.nmp.frontpage.domain.models.frontpagelayout.FrontpageComponentStyle
import com.oblera.nmp.frontpage.domain.models.frontpagelayout.FrontpageLayout
import com.oblera.nmp.frontpage.domain.models.marketgrid.Market
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketDestination
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketEmbeddedIllustration
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketGridExperimentVariant
import com.oblera.nmp.frontpage.ui.ComponentViewState
import com.oblera.nmp.frontpage.ui.FrontPageFeatureFlagsForPreviewRendering
import com.oblera.nmp.frontpage.ui.FrontPageViewState
import com.oblera.nmp.frontpage.ui.components.marketgrid.MarketGridViewState
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * The eight annotations cover every mix of two device groups, two font scales and two night modes,
 * so each value from the preview provider is drawn eight times.
 */
@Preview(group = "Mobile", device = "id:pixel_4", showSystemUi = true, showBackground = false, fontScale = 1.0f, name = "Font size 1, bright mode", uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(group = "Mobile", device = "id:pixel_4", showSystemUi = true, showBackground = false, fontScale = 1.0f, name = "Font size 1, dark mode", uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(group = "Mobile", device = "id:pixel_4", showSystemUi = true, showBackground = false, fontScale = 2.0f, name = "Font size 2, bright mode", uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(group = "Mobile", device = "id:pixel_4", showSystemUi = true, showBackground = false, fontScale = 2.0f, name = "Font size 2, dark mode", uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(group = "Tablet", device = "spec:width=1280dp,height=800dp,dpi=240", showSystemUi = true, showBackground = false, fontScale = 1.0f, name = "Font size 1, bright mode", uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(group = "Tablet", device = "spec:width=1280dp,height=800dp,dpi=240", showSystemUi = true, showBackground = false, fontScale = 1.0f, name = "Font size 1, dark mode", uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(group = "Tablet", device = "spec:width=1280dp,height=800dp,dpi=240", showSystemUi = true, showBackground = false, fontScale = 2.0f, name = "Font size 2, bright mode", uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(group = "Tablet", device = "spec:width=1280dp,height=800dp,dpi=240", showSystemUi = true, showBackground = false, fontScale = 2.0f, name = "Font size 2, dark mode", uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun PreviewFrontPageTopBar(
    @PreviewParameter(FrontPageTopBarPreviewProvider::class) input: Pair<Boolean, Boolean>,
) {
    // Only the first element of the provider's pair is read, and it becomes the isScrolledUp
    // argument further down.
    val scrolledUp = input.first
    // This runs before the theme and the top bar are composed, so whatever flag state it sets is
    // already in place when FrontPageTopBar composes.
    FrontPageFeatureFlagsForPreviewRendering.setFalseForPreview()

    NMPTheme {
        // Because every preview sets showBackground to false, this full-size surface paints the
        // theme's default background, which lets the light and dark variants show their own
        // colours.
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = WarpTheme.colors.background.default
        ) {
            // The market grid is pinned to the top with its header shown, and its displayKey is
            // the key that links it to the entry in componentViewStates.
            val component = FrontpageComponent.MarketGrid(
                style = FrontpageComponentStyle.STICKY_TOP, displayKey = "market_grid",
                showHeader = true
            )
            // The search bar is pinned to the top as well, but it gets no entry in
            // componentViewStates, so the top bar receives no state for it.
            val searchBar = FrontpageComponent.SearchBar(
                style = FrontpageComponentStyle.STICKY_TOP,
                displayKey = "search_bar"
            )

            // The list puts the search bar ahead of the market grid, which is the order in which
            // FrontPageTopBar receives the components.
            val layout = FrontpageLayout(
                displayKey = "preview",
                components = listOf(searchBar, component)
            )

            // The only component state is the one under the key "market_grid", which holds the
            // eleven mock markets in the COLLAPSED_ICONS variant. Refreshing is switched on but
            // triggerForceRefresh does nothing, so a refresh action in the preview has no effect.
            FrontPageTopBar(
                viewState = FrontPageViewState.NormalState(layout),
                componentViewStates = mapOf(
                    component.displayKey to ComponentViewState.MarketGrid(mockMarketGridViewState)
                ),
                triggerForceRefresh = {},
                isScrolledUp = scrolledUp,
                canForceRefresh = true
            )
        }
    }
}

// Sample markets shown in the market grid previews
val mockMarketGridViewState = MarketGridViewState.Success(
    MarketGridExperimentVariant.COLLAPSED_ICONS,
    listOf(
        Market("1", MarketEmbeddedIllustration("chair"), false, "1 Huonekalut ja sisustus", MarketDestination(null, "www.google.com", null), null),
        Market("2", MarketEmbeddedIllustration("shirt"), false, "Market 2", MarketDestination(null, "www.google.com", null), null),
        Market("3", MarketEmbeddedIllustration("carright"), true, "Market 3 with very very long label", MarketDestination(null, "www.google.com", null), null),
        Market("4", MarketEmbeddedIllustration("store"), false, "Market 4", MarketDestination(null, "www.google.com", null), null),
        Market("5", MarketEmbeddedIllustration("carpart"), true, "Market 5", MarketDestination(null, "www.google.com", null), null),
        Market("6", MarketEmbeddedIllustration("cabinhut"), true, "Market 6 with very very long label", MarketDestination(null, "www.google.com", null), null),
        Market("7", MarketEmbeddedIllustration("phonecheck"), true, "Market 7  with very very long label that is way too long", MarketDestination(null, "www.google.com", null), null),
        Market("8", MarketEmbeddedIllustration("motorcycle"), true, "Market 8", MarketDestination(null, "www.google.com", null), null),
        Market("9", MarketEmbeddedIllustration("guitar"), true, "Market 9 with very very long label", MarketDestination(null, "www.google.com", null), null),
        Market("10", MarketEmbeddedIllustration("shirt"), true, "Market 10 with very very long label", MarketDestination(null, "www.google.com", null), null),
        Market("11", MarketEmbeddedIllustration("geometricshapes"), true, "Market 11 with very very long label", MarketDestination(null, "www.google.com", null), null)
    )
)
