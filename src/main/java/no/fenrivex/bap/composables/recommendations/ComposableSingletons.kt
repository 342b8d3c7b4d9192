/*
 * Holds fixed composable lambdas that render a preview of RecommendationsGridContainer. A text
 * lambda and a spacer lambda fill the container's footer and header slots. A larger lambda builds
 * a RecommerceObjectPageState with three sample RecommendationItem entries and a banner pool, then
 * hands them to the container together with no-op callbacks. The last lambda passes that container
 * lambda to FavoritePreviewWithKoin. The lambdas refer to each other by property, and each
 * reference is read only when the lambda runs. The chain therefore runs outer lambda, then
 * container lambda, then header and footer, whatever order the properties are declared in.
 */
package no.fenrivex.bap.composables.recommendations

import android.widget.FrameLayout

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext

import com.oblera.nmp.foundation.advertising.presentation.rememberAdvertisingBannerPool
import com.oblera.nmp.warp.theme.WarpTheme

import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.flow.MutableStateFlow

import no.fenrivex.bap.model.RecommerceObjectPageState
import no.fenrivex.favorites.ui.FavoritePreviewWithKoin
import no.fenrivex.recommendationsapi.model.DiscoveryAdItem
import no.fenrivex.recommendationsapi.model.Image
import no.fenrivex.recommendationsapi.model.Price
import no.fenrivex.suggestions.model.recommendations.RecommendationItem

// Shared composable lambdas for the recommendations grid preview.
internal object ComposableSingletons {
    /**
     * Read-only lambdas for the recommendations grid preview; none holds state between calls, so
     * each invocation of the container lambda rebuilds its sample data, banner pool and scroll-up
     * flow.
     */
    internal object RecommendationsGridContainerKt {
        /**
         * Passed to the footer parameter of RecommendationsGridContainer, not the header.
         */
        internal val `lambda$1609640382`: @Composable () -> Unit = {
            Text(
                text = "Content",
            )
        }

        /**
         * Passed to the header parameter; its height is WarpTheme.dimensions.space2, read inside
         * the composable body each time it runs.
         */
        internal val `lambda$_132583459`: @Composable () -> Unit = {
            Spacer(
                modifier = Modifier.height(
                    WarpTheme.dimensions.space2,
                ),
            )
        }

        /**
         * Builds a page state for object 1 of type bap holding three items with ids 1 to 3, all
         * sharing the same 1068 by 1600 image. Only item 3 carries a price, Price(amount = 200),
         * while items 1 and 2 have null price, so the container receives both priced and unpriced
         * entries. Each item nests a DiscoveryAdItem whose location is Oslo, Stavanger or Bryne,
         * while every item itself is in Oslo. The title is null, showSnackMessage ignores its
         * single argument, every other callback does nothing, and scrollUpState starts as a new
         * flow holding false.
         */
        internal val `lambda$_1721390316`: @Composable () -> Unit = {
            val context = LocalContext.current
            FrameLayout(context)
            val advertisingBannerPool = rememberAdvertisingBannerPool()
            val state = RecommerceObjectPageState(
                objectId = 1,
                objectType = "bap",
                items = persistentListOf(
                    RecommendationItem(
                        id = "1",
                        contentType = "bap",
                        title = "Title 1",
                        image = Image(
                            portrait = true,
                            imageUrl = "2024/4/vertical-2/20/3/349/481/373_5b6a8a93-6665-425c-af65-de10d5c09ece.jpg",
                            height = 1068,
                            width = 1600,
                            key = "",
                        ),
                        price = null,
                        location = "Oslo",
                        parkingDistance = null,
                        publishedAt = null,
                        discoveryAd = DiscoveryAdItem(
                            contentId = "2",
                            contentType = "bap",
                            price = null,
                            title = "Title 2",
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
                        ),
                    ),
                    RecommendationItem(
                        id = "2",
                        contentType = "bap",
                        title = "Title 2",
                        image = Image(
                            portrait = true,
                            imageUrl = "2024/4/vertical-2/20/3/349/481/373_5b6a8a93-6665-425c-af65-de10d5c09ece.jpg",
                            height = 1068,
                            width = 1600,
                            key = "",
                        ),
                        price = null,
                        location = "Oslo",
                        parkingDistance = null,
                        publishedAt = null,
                        discoveryAd = DiscoveryAdItem(
                            contentId = "2",
                            contentType = "bap",
                            price = null,
                            title = "Title 2",
                            location = "Stavanger",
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
                        ),
                    ),
                    RecommendationItem(
                        id = "3",
                        contentType = "bap",
                        title = "Title 3",
                        image = Image(
                            portrait = true,
                            imageUrl = "2024/4/vertical-2/20/3/349/481/373_5b6a8a93-6665-425c-af65-de10d5c09ece.jpg",
                            height = 1068,
                            width = 1600,
                            key = "",
                        ),
                        price = Price(
                            amount = 200,
                        ),
                        location = "Oslo",
                        parkingDistance = null,
                        publishedAt = null,
                        discoveryAd = DiscoveryAdItem(
                            contentId = "3",
                            contentType = "bap",
                            price = null,
                            title = "Title 3",
                            location = "Bryne",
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
                        ),
                    ),
                ),
            )
            RecommendationsGridContainer(
                state = state,
                footer = `lambda$1609640382`,
                header = `lambda$_132583459`,
                scrollUpClicked = {},
                loadMoreItems = {},
                advertisingBannerPool = advertisingBannerPool,
                title = null,
                showSnackMessage = { _ -> },
                scrollUpState = MutableStateFlow(false),
                openTileDetails = {},
                sponsoredItemImpression = {},
                showFavoriteView = {},
            )
        }

        /**
         * Top of the preview chain: it passes the container lambda itself. The grid, its banner
         * pool and its sample state are therefore created only when FavoritePreviewWithKoin
         * invokes that lambda.
         */
        internal val `lambda$519359492`: @Composable () -> Unit = {
            FavoritePreviewWithKoin(`lambda$_1721390316`)
        }
    }
}
