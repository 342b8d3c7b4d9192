/*
 * Holds fixed composable lambdas that render a preview of DiscoverGridComposable. Two small
 * lambdas supply the grid's header text and footer spacer. A third builds three sample
 * DiscoveryAdItem values, a banner pool and theme-based spacing, then renders the grid with them.
 * The last lambda hands that grid lambda to FavoritePreviewWithKoin. Each lambda reads its
 * siblings only when it runs, not when the object is initialized, so their declaration order does
 * not matter.
 */
package no.fenrivex.android.recommendations

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.oblera.nmp.foundation.advertising.presentation.rememberAdvertisingBannerPool

import kotlinx.collections.immutable.persistentListOf

import no.fenrivex.favorites.ui.FavoritePreviewWithKoin
import no.fenrivex.recommendationsapi.model.DiscoveryAdItem
import no.fenrivex.recommendationsapi.model.Image

import theme.FinnTheme

// Shared composable lambdas for the discover grid preview.
internal object ComposableSingletons {
    /**
     * Groups the read-only lambdas used by the discover grid preview; none is reassigned, and none
     * keeps state between invocations.
     */
    internal object DiscoverGridComposableContainerKt {
        /**
         * Passed as discoverGridHeader, so the preview grid receives this plain text as its header
         * slot.
         */
        internal val `lambda$1890006363`: @Composable () -> Unit = {
            Text(
                text = "Hallo",
            )
        }

        /**
         * Passed as discoverGridFooter; its height is FinnTheme.dimensions.paddingMedium, read
         * inside the composable body rather than fixed at declaration.
         */
        internal val `lambda$888950492`: @Composable () -> Unit = {
            Spacer(
                modifier = Modifier.height(
                    FinnTheme.dimensions.paddingMedium,
                ),
            )
        }

        /**
         * Builds three realestate sample items in Oslo that differ only in id, title and image;
         * price, parking distance, publish time and both short-rent fields are null in all three.
         * The grid gets them in the order 1, 2, 3 through persistentListOf. Content padding is
         * horizontal only, and item spacing uses the same paddingMedium value. Every callback is a
         * no-op and adHeaderContent is null, so interacting with the preview changes nothing. The
         * sample data and banner pool are built anew each time this body runs.
         */
        internal val `lambda$1058628877`: @Composable () -> Unit = {
            val padding = PaddingValues(horizontal = FinnTheme.dimensions.paddingMedium)
            val arrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingMedium)
            val advertisingBannerPool = rememberAdvertisingBannerPool()
            val mockDiscoveryAd = DiscoveryAdItem(
                contentId = "1",
                contentType = "realestate",
                price = null,
                title = "Title 1",
                location = "Oslo",
                image = Image(
                    portrait = true,
                    imageUrl = "2024/4/vertical-2/20/3/349/481/373_5b6a8a93-6665-425c-af65-de10d5c09ece.jpg",
                    height = 1068,
                    width = 1600,
                    key = "",
                ),
                parkingDistance = null,
                publishedAt = null,
                shortRentType = null,
                shortRentUnit = null,
            )
            val mockDiscoveryAd2 = DiscoveryAdItem(
                contentId = "2",
                contentType = "realestate",
                price = null,
                title = "Title 2",
                location = "Oslo",
                image = Image(
                    portrait = true,
                    imageUrl = "2024/4/vertical-2/16/1/348/864/131_3f2292fc-48ce-4f7d-9a23-43ef6d953426.jpg",
                    height = 1200,
                    width = 1800,
                    key = "",
                ),
                parkingDistance = null,
                publishedAt = null,
                shortRentType = null,
                shortRentUnit = null,
            )
            val mockDiscoveryAd3 = DiscoveryAdItem(
                contentId = "3",
                contentType = "realestate",
                price = null,
                title = "Title 3",
                location = "Oslo",
                image = Image(
                    portrait = true,
                    imageUrl = "2024/3/vertical-0/20/8/344/795/048_0f9e6a9a-fc1d-4cd6-b730-df5a089e8026.png",
                    height = 452,
                    width = 1396,
                    key = "",
                ),
                parkingDistance = null,
                publishedAt = null,
                shortRentType = null,
                shortRentUnit = null,
            )
            DiscoverGridComposable(
                updatedStyle = true,
                items = persistentListOf(
                    mockDiscoveryAd,
                    mockDiscoveryAd2,
                    mockDiscoveryAd3,
                ),
                showGoViewFor = true,
                discoverGridHeader = `lambda$1890006363`,
                discoverGridFooter = `lambda$888950492`,
                openVip = { },
                onVisibilityChange = { },
                gridContentPaddings = padding,
                gridContentArrangement = arrangement,
                adHeaderContent = null,
                bannerPool = advertisingBannerPool,
            )
        }

        /**
         * Top of the preview chain: it passes the grid lambda itself, not its result, so the grid
         * is composed only when FavoritePreviewWithKoin invokes that lambda.
         */
        internal val `lambda$1069448701`: @Composable () -> Unit = {
            FavoritePreviewWithKoin(`lambda$1058628877`)
        }
    }
}
