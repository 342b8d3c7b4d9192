/*
 * Holds composable lambdas as fixed fields of one object, which together build a preview of
 * DiscoverListComposable. lambdaNeg1862677637 is the entry point: it wraps lambdaNeg343754101 in
 * FavoritePreviewWithKoin. That lambda gets a banner pool and passes fixed sample items to the
 * list, with the "Hallo" text lambda as its empty message.
 */
package no.fenrivex.android.recommendations

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.oblera.nmp.foundation.advertising.banners.ui.BannerPool
import com.oblera.nmp.foundation.advertising.presentation.rememberAdvertisingBannerPool
import kotlinx.collections.immutable.persistentListOf
import no.fenrivex.favorites.ui.FavoritePreviewWithKoin
import no.fenrivex.recommendationsapi.model.DiscoveryAdItem
import no.fenrivex.recommendationsapi.model.Image

object ComposableSingletonsDiscoverListComposableContainer {
    /**
     * The field lambdaNeg343754101 is read only when this lambda runs, so declaring it further
     * down leaves no uninitialized reference.
     */
    internal val lambdaNeg1862677637: @Composable () -> Unit = @Composable {
        FavoritePreviewWithKoin(content = ComposableSingletonsDiscoverListComposableContainer.lambdaNeg343754101)
    }

    /**
     * Passed below as emptyMessage and not used anywhere else in this object.
     */
    internal val lambda348968750: @Composable () -> Unit = @Composable {
        Text(text = "Hallo")
    }

    // Preview of the list with three sample real estate items
    internal val lambdaNeg343754101: @Composable () -> Unit = @Composable {
        // Got from rememberAdvertisingBannerPool and passed unchanged as bannerPool.
        val bannerPool: BannerPool = rememberAdvertisingBannerPool()
        // The three items differ only in title, id and image size (1600x1068, 1800x1200,
        // 1396x452), so each card has a different aspect ratio. Tap and event callbacks do
        // nothing, and contentPaddingValues is null.
        DiscoverListComposable(itemList = persistentListOf(
            DiscoveryAdItem(type = "realestate", title = "Title 1", image = Image(premium = true, width = 1600, height = 1068, src = "", aws = "2024/4/vertical-2/20/3/349/481/373_5b6a8a93-6665-425c-af65-de10d5c09ece.jpg"), price = null, locationString = "Oslo", badge = null, autoTopHead = null, autoDescription = null, realEstateDescription = null, id = "1"),  DiscoveryAdItem(type = "realestate", title = "Title 2", image = Image(premium = true, width = 1800, height = 1200, src = "", aws = "2024/4/vertical-2/16/1/348/864/131_3f2292fc-48ce-4f7d-9a23-43ef6d953426.jpg"), price = null, locationString = "Oslo", badge = null, autoTopHead = null, autoDescription = null, realEstateDescription = null, id = "2"),  DiscoveryAdItem(type = "realestate", title = "Title 3", image = Image(premium = true, width = 1396, height = 452, src = "", aws = "2024/3/vertical-0/20/8/344/795/048_0f9e6a9a-fc1d-4cd6-b730-df5a089e8026.png"), price = null, locationString = "Oslo", badge = null, autoTopHead = null, autoDescription = null, realEstateDescription = null, id = "3")), emptyMessage = ComposableSingletonsDiscoverListComposableContainer.lambda348968750, onItemTap = {  }, onEvent = {  }, contentPaddingValues = null, bannerPool = bannerPool)
    }
}
