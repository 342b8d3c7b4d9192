/*
 * Holds composable lambdas as fields of one object, which together build a preview of
 * DiscoverStaggeredGridComposable. lambdaNeg1379147087 wraps lambdaNeg478075455 in
 * FavoritePreviewWithKoin. That lambda sets the padding, spacing and banner pool, then passes
 * fixed sample items to the grid. The "Hallo" text lambda becomes the header and the Spacer lambda
 * becomes the footer. Each cross-reference is read only when a lambda runs, so the order in which
 * the fields are declared does not matter.
 */
package no.fenrivex.android.recommendations

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.foundation.advertising.banners.ui.BannerPool
import com.oblera.nmp.foundation.advertising.presentation.rememberAdvertisingBannerPool
import kotlinx.collections.immutable.persistentListOf
import no.fenrivex.favorites.ui.FavoritePreviewWithKoin
import no.fenrivex.recommendationsapi.model.DiscoveryAdItem
import no.fenrivex.recommendationsapi.model.Image
import theme.FinnTheme

object ComposableSingletonsDiscoverStaggeredGridComposableContainer {
    /**
     * Entry point of the grid preview; the inner lambda it names is declared below.
     */
    internal val lambdaNeg1379147087: @Composable () -> Unit = @Composable {
        FavoritePreviewWithKoin(content = ComposableSingletonsDiscoverStaggeredGridComposableContainer.lambdaNeg478075455)
    }

    /**
     * Used below as headerComposable, with glowHeader set to true.
     */
    internal val lambda389909799: @Composable () -> Unit = @Composable {
        Text(text = "Hallo")
    }

    // Preview of the staggered grid with three sample real estate items
    internal val lambdaNeg478075455: @Composable () -> Unit = @Composable {
        // Padding is only horizontal and uses the theme's paddingMedium, so the grid edges line up
        // with the spacing between items.
        val contentPaddingValues: PaddingValues = PaddingValues(horizontal = FinnTheme.dimensions.paddingMedium)
        // Uses the same paddingMedium value as a fixed gap between vertically stacked items.
        val verticalArrangement: Arrangement.HorizontalOrVertical = Arrangement.spacedBy(FinnTheme.dimensions.paddingMedium)
        // Got from rememberAdvertisingBannerPool and passed unchanged as bannerPool.
        val bannerPool: BannerPool = rememberAdvertisingBannerPool()
        // Uses search-style staggered cards. useStaggeredGridState is false with a null
        // staggeredGridState, so no scroll state is passed in. Image sizes 1600x1068, 1800x1200
        // and 1396x452 give cards of different heights. Tap and event callbacks do nothing.
        DiscoverStaggeredGridComposable(useSearchStaggeredCards = true, itemList = persistentListOf(
            DiscoveryAdItem(type = "realestate", title = "Title 1", image = Image(premium = true, width = 1600, height = 1068, src = "", aws = "2024/4/vertical-2/20/3/349/481/373_5b6a8a93-6665-425c-af65-de10d5c09ece.jpg"), price = null, locationString = "Oslo", badge = null, autoTopHead = null, autoDescription = null, realEstateDescription = null, id = "1"),  DiscoveryAdItem(type = "realestate", title = "Title 2", image = Image(premium = true, width = 1800, height = 1200, src = "", aws = "2024/4/vertical-2/16/1/348/864/131_3f2292fc-48ce-4f7d-9a23-43ef6d953426.jpg"), price = null, locationString = "Oslo", badge = null, autoTopHead = null, autoDescription = null, realEstateDescription = null, id = "2"),  DiscoveryAdItem(type = "realestate", title = "Title 3", image = Image(premium = true, width = 1396, height = 452, src = "", aws = "2024/3/vertical-0/20/8/344/795/048_0f9e6a9a-fc1d-4cd6-b730-df5a089e8026.png"), price = null, locationString = "Oslo", badge = null, autoTopHead = null, autoDescription = null, realEstateDescription = null, id = "3")), glowHeader = true, headerComposable = ComposableSingletonsDiscoverStaggeredGridComposableContainer.lambda389909799, footerComposable = ComposableSingletonsDiscoverStaggeredGridComposableContainer.lambda148212486, onItemTap = {  }, onEvent = {  }, contentPaddingValues = contentPaddingValues, verticalArrangement = verticalArrangement, useStaggeredGridState = false, staggeredGridState = null, bannerPool = bannerPool)
    }

    /**
     * Footer that adds one paddingMedium of height after the last item.
     */
    internal val lambda148212486: @Composable () -> Unit = @Composable {
        Spacer(modifier = Modifier.height(FinnTheme.dimensions.paddingMedium))
    }
}
