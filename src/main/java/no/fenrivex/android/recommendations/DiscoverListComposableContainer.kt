/*
 * Shows a paginated feed of recommendations in Compose, mixing ad cards, job ads, external items
 * and native advertising banners. The container ties the list to DiscoverViewModel: it loads when
 * no state is held, loads again whenever the login state is known, asks for more items once the
 * last row is visible, and clears the view model state when it leaves composition. Only a Success
 * state draws anything. One banner pool is shared by two parts: the container preloads it for the
 * first native slot, and each native row draws its banner from it. DiscoverListComposable picks a
 * composable for each item by its type, and DiscoveryAdItem builds a card from an image, a
 * favorite button, a price overlay and short text lines.
 */
package no.fenrivex.android.recommendations

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview

import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.foundation.advertising.banners.ui.BannerPool
import com.oblera.nmp.foundation.advertising.presentation.AdvertisingItemView
import com.oblera.nmp.foundation.advertising.presentation.rememberAdvertisingBannerPool
import com.oblera.nmp.foundation.shared.utils.isVisiblePercentage
import com.oblera.nmp.warp.NMPTheme
import com.skydoves.landscapist.glide.GlideImage

import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.flow.filterNotNull

import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.recommendations.jobs.JobAdItem
import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.androidutils.ui.AspectRatioUtil
import no.fenrivex.favorites.ui.FavoriteButton
import no.fenrivex.favorites.ui.FavoritesTrackingParams
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.fenrivex.recommendations.R
import no.fenrivex.recommendationsapi.model.DiscoveryAdItem
import no.fenrivex.recommendationsapi.model.DiscoveryExternalItem
import no.fenrivex.recommendationsapi.model.DiscoveryItem
import no.fenrivex.recommendationsapi.model.DiscoveryNativeItem
import no.fenrivex.recommendationsapi.model.Price
import no.fenrivex.recommendationsapi.model.UnsupportedDiscoveryItem
import no.fenrivex.status.Ribbon
import no.fenrivex.status.RibbonStyle
import no.fenrivex.status.FinnStatusRibbon

import theme.FinnTheme

@Composable
internal fun DiscoverListComposableContainer(
    discoverViewModel: DiscoverViewModel,
    state: LazyListState = rememberLazyListState(),
    header: @Composable () -> Unit,
    request: DiscoverRequest,
    onClick: (DiscoveryItem) -> Unit,
    advertisingPlacements: List<AdvertisingData>?
) {
    // The container remembers this pool once and shares it. The preload effect below clears and
    // fills it, and every native row in DiscoverListComposable reads from it.
    val advertisingBannerPool = rememberAdvertisingBannerPool(true)
    // derivedStateOf lets scrolling recompose this only when the Boolean result flips, not on
    // every scroll frame. The LaunchedEffect keyed on it then restarts only on those flips.
    val reachedBottom: Boolean by remember { derivedStateOf { state.reachedBottom() } }

    // Runs once for as long as the container is composed, because the collect below never
    // completes. The first load happens only when the view model holds no state. After that, each
    // non-null login value starts a new load, and a logged-in value first clears the old state so
    // the feed is rebuilt from scratch.
    LaunchedEffect(Unit) {
        if (discoverViewModel.state.value == null) {
            discoverViewModel.loadRecommendations(request)
        }
        discoverViewModel
            .isLoggedIn
            .filterNotNull()
            .collect { loggedIn ->
                if (loggedIn) {
                    discoverViewModel.clearState()
                }
                discoverViewModel.loadRecommendations(request)
            }
    }

    // Because the effect is keyed on the flag, loadMore runs once each time the flag changes from
    // false to true. Staying at the bottom does not trigger it again until the user scrolls away
    // and comes back.
    LaunchedEffect(reachedBottom) {
        if (reachedBottom) {
            discoverViewModel.loadMore()
        }
    }

    // Clearing on dispose leaves the state null, so the next time the container enters composition
    // the check at the start of the first effect loads again.
    DisposableEffect(Unit) {
        onDispose {
            discoverViewModel.clearState()
        }
    }
    // collectAsState recomposes this function on every new state value. Any state other than
    // Success falls through to the empty branch and draws nothing.
    val currentState = discoverViewModel.state.collectAsState().value

    when (currentState) {
        is DiscoveryState.Success -> {
            val items = currentState.items
            // Keyed on both the placements and the item list, so a new page of items or new
            // placements clears the pool and preloads it again.
            LaunchedEffect(advertisingPlacements, currentState.items) {
                advertisingBannerPool.clear()

                val firstAdData = advertisingPlacements?.firstOrNull()

                if (firstAdData != null) {
                    // Preload the banner for the first native ad slot in the list
                    val firstAdIndex = items.indexOfFirst { it is DiscoveryNativeItem }

                    // indexOfFirst gives -1 when the list has no native item, and then nothing is
                    // preloaded. The index counts only feed items, not the header, so it matches
                    // the idx that itemsIndexed passes to AdvertisingItemView.
                    if (firstAdIndex >= 0) {
                        advertisingBannerPool.preload(firstAdIndex, firstAdData)
                    }
                }
            }
            DiscoverListComposable(
                state = state,
                list = items,
                header = header,
                onClick = onClick,
                onItemVisible = discoverViewModel::onItemDisplayed,
                advertisingPlacements = advertisingPlacements,
                advertisingBannerPool = advertisingBannerPool
            )
        }
        else -> {}
    }
}

/**
 * Compares the last visible lazy index with totalItemsCount minus buffer. With a header plus 20
 * items, totalItemsCount is 21, so with buffer 1 the result is true once index 20 is visible. When
 * only index 0 is visible (for example, the header alone before any items arrive, where 0 would
 * equal 1 - 1), the result is false so no load is started. With no visible items, the null index
 * never equals the count, so the result is false.
 */
private fun LazyListState.reachedBottom(buffer: Int = 1): Boolean {
    val lastVisibleItem = this.layoutInfo.visibleItemsInfo.lastOrNull()
    return if (lastVisibleItem?.index != 0) {
        lastVisibleItem?.index == this.layoutInfo.totalItemsCount - buffer
    } else {
        false
    }
}

@Composable
fun DiscoveryAdItem(
    modifier: Modifier = Modifier,
    recommendation: DiscoveryAdItem,
    onClick: (DiscoveryItem) -> Unit
) {
    // Kept across recompositions and worked out again only when adType changes. The result is used
    // only in the favorite tracking params.
    val vertical = remember(recommendation.adType) { PulseVerticalHelper.verticalFromAdType(recommendation.adType) }

    Box(modifier = modifier
        .fillMaxWidth()
        .wrapContentHeight()
        .clickable { onClick(recommendation) },
        contentAlignment = Alignment.TopStart
    ) {
        if (recommendation.overlay?.p4p?.label != null || recommendation.overlay?.cms?.label != null) {
            // A non-empty p4p label wins over the cms label. The check above guarantees
            // one of them is non-null, so the empty fallback is not reached.
            val label = recommendation.overlay?.p4p?.label?.takeIf { it.isNotEmpty() } ?: recommendation.overlay?.cms?.label ?: ""
            // The ribbon style is derived from the same label text that is displayed.
            FinnStatusRibbon(
                ribbon = Ribbon(
                    ribbonText = label,
                    ribbonStyle = RibbonStyle.fromString(label)
                )
            )
        }

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Box(contentAlignment = Alignment.TopStart) {
                DiscoverImage(recommendation)
                // The favorite tracking data gets the formatted price, or null when the item has
                // no price.
                FavoriteButton(
                    modifier = Modifier.align(Alignment.TopEnd),
                    id = recommendation.id.toLong(),
                    active = true,
                    trackingData = FavoritesTrackingParams(
                        vertical = vertical,
                        price = recommendation.price?.toFormattedString()
                    )
                )
                // The price label sits at the bottom-left over the image, inset by small padding,
                // and is drawn only when a price exists.
                recommendation.price?.let { price ->
                    PriceLabel(
                        modifier = Modifier
                            .align(Alignment.BottomStart)
                            .padding(
                                start = FinnTheme.dimensions.paddingSmall,
                                bottom = FinnTheme.dimensions.paddingSmall
                            ),
                        price = price
                    )
                }
            }

            recommendation.location?.let { location ->
                Text(
                    modifier = Modifier.padding(top = FinnTheme.dimensions.paddingXSmall),
                    text = location,
                    color = FinnTheme.colors.textSecondary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    style = FinnTheme.typography.detail
                )
            }

            // Uses a larger top gap than location only in the sense of its own padding token. It
            // allows up to two lines and ends with an ellipsis.
            recommendation.description?.let { description ->
                Text(
                    modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMicro),
                    text = description,
                    color = FinnTheme.colors.textPrimary,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    style = FinnTheme.typography.body
                )
            }

            // Shows the total price only when the price object has one, formatted with the brand
            // currency and placed into a string resource.
            recommendation.price?.total?.let { totalPrice ->
                Text(
                    modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMicro),
                    text = stringResource(
                        id = R.string.recommendations_total_price,
                        totalPrice.formatBrandCurrency()
                    ),
                    color = FinnTheme.colors.textPrimary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    style = FinnTheme.typography.detailStrong
                )
            }

            // Shows size only when its text is non-empty and does not contain the literal
            // NO_VALUE. For example, the value "NO_VALUE" hides the line, while "45 m²" is shown.
            recommendation.size?.value
                ?.takeIf {
                    it.isNotEmpty() && !it.contains("NO_VALUE")
                }?.let { size ->
                    Text(
                        modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMicro),
                        text = size,
                        color = FinnTheme.colors.textPrimary,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                        style = FinnTheme.typography.detail
                    )
                }
        }
    }
}

/**
 * Draws the price as white, single-line caption text on the dark image-overlay color, clipped to
 * medium rounded corners, so it stays readable over the photo.
 */
@Composable
private fun PriceLabel(
    modifier: Modifier,
    price: Price
) {
    Box(
        modifier = modifier
            .clip(FinnTheme.shapes.roundedCornerMedium)
            .background(colorResource(no.fenrivex.dna.R.color.image_overlay_dark)),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            modifier = Modifier
                .padding(vertical = FinnTheme.dimensions.paddingXSmall)
                .padding(horizontal = FinnTheme.dimensions.paddingSmall),
            text = price.toFormattedString(),
            color = Color.White,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            style = FinnTheme.typography.captionStrong
        )
    }
}

/**
 * Both derived values are remembered per image object, so they are worked out again only when a
 * different image arrives. The aspect ratio is snapped by AspectRatioUtil to the closest ratio
 * from the image's width and height. The URL is resolved with a width dimension taken from the
 * same numbers.
 */
@Composable
private fun DiscoverImage(
    item: DiscoveryAdItem
) {
    val aspectRatio = remember(item.image) {
        AspectRatioUtil.getClosestAspectRatio(
            item.image.width,
            item.image.height
        ).toFloat()
    }
    val imageUrl = remember(item.image) {
        UrlResolver(
            url = item.image.url,
            addUrlDim = UrlResolver.AddUrlDim.WIDTH
        ).resolveUrl(
            w = item.image.width,
            h = item.image.height,
        )
    }

    GlideImage(
        imageModel = imageUrl,
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(aspectRatio)
            .clip(FinnTheme.shapes.roundedCornerSmall)
            .border(
                width = FinnTheme.dimensions.thumbnailBorder,
                color = FinnTheme.warpColors.border.default,
                shape = FinnTheme.shapes.roundedCornerSmall
            ),
        previewPlaceholder = R.drawable.image_placeholder,
        contentScale = if (item.image.scalable) {
            // A scalable image is cropped to fill the aspect-ratio box.
            ContentScale.Crop
        } else {
            // Any other image is scaled down only as needed to fit fully inside the box, and is
            // never enlarged.
            ContentScale.Inside
        }
    )
}

/**
 * large picks the larger top padding. toYou picks between the personal-suggestions title and the
 * popular-ads title.
 */
@Composable
fun DiscoverTextHeader(
    modifier: Modifier = Modifier,
    large: Boolean = true,
    toYou: Boolean
) {
    Text(
        modifier = modifier.padding(
            top = if (large) FinnTheme.dimensions.paddingLarge else FinnTheme.dimensions.paddingMediumLarge,
            bottom = FinnTheme.dimensions.paddingSmall
        ),
        style = FinnTheme.typography.title3Strong,
        color = FinnTheme.colors.textPrimary,
        text = stringResource(
            if (toYou) {
                no.fenrivex.dna.R.string.suggestions_to_you
            } else {
                no.fenrivex.dna.R.string.suggestions_popular_ads
            }
        )
    )
}

@Preview
@Composable
fun DiscoverComposablePreview() {
    // Sets up AppEnvironment with debug flags and null version and environment before the themed
    // preview content is composed.
    AppEnvironment.initialize(
        context = LocalContext.current,
        isTabletRes = no.fenrivex.dna.R.bool.isTablet,
        isDebug = true,
        hasDebugFeatures = true,
        buildType = "debug",
        flavor = "dev",
        versionName = null,
        environment = null
    )
    FinnTheme(content = { discoverPreviewContent() })
}

/**
 * The header is lazy item 0, so each feed item's idx is one less than its lazy index. Keys are
 * item ids, so the ids in list must be unique, or LazyColumn throws.
 */
@Composable
internal fun DiscoverListComposable(
    state: LazyListState = rememberLazyListState(),
    list: ImmutableList<DiscoveryItem>,
    header: @Composable () -> Unit,
    onClick: (DiscoveryItem) -> Unit,
    onItemVisible: (DiscoveryItem) -> Unit,
    advertisingPlacements: List<AdvertisingData>?,
    advertisingBannerPool: BannerPool
) {
    FinnTheme {
        LazyColumn(
            state = state
        ) {
            item {
                header()
            }
            itemsIndexed(
                items = list,
                key = { _, recommendation -> recommendation.id }
            ) { idx, item ->
                when (item) {
                    is DiscoveryNativeItem -> {
                        // A native item with null content emits nothing and takes up no space.
                        item.content?.let {
                            val modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingLarge)
                            // The callback ignores what the visibility modifier reports and calls
                            // onItemVisible on each invocation at the 50% threshold.
                            val visibleModifier = modifier.isVisiblePercentage(
                                visibleThreshold = 0.5f,
                                onVisibilityChanged = { onItemVisible(item) }
                            )

                            // remember has no keys, so each row keeps the placement it saw on its
                            // first composition. Later changes to advertisingPlacements do not
                            // reach a row that is already composed. Every native row uses the
                            // first placement, or NO_DATA when there is none.
                            val adData: AdvertisingData = remember {
                                advertisingPlacements?.firstOrNull() ?: AdvertisingData.NO_DATA
                            }

                            // Passes idx as the position, the same index the container used when
                            // preloading into the shared pool.
                            AdvertisingItemView(
                                modifier = visibleModifier,
                                advertisingData = adData,
                                position = idx,
                                bannerPool = advertisingBannerPool
                            )
                        }
                    }
                    is DiscoveryAdItem -> {
                        // The adType match is exact and case-sensitive. Job ads are wrapped in
                        // NMPTheme and get no bottom padding, unlike the other cards.
                        if (item.adType == "JOB") {
                            NMPTheme {
                                JobAdItem(
                                    modifier = Modifier.isVisiblePercentage(
                                        visibleThreshold = 0.5f,
                                        onVisibilityChanged = { onItemVisible(item) }
                                    ),
                                    item = item,
                                    onClick = onClick
                                )
                            }
                        } else {
                            // Regular ads get the standard large bottom spacing. The visibility
                            // tracking is chained after that padding.
                            val modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingLarge)
                            DiscoveryAdItem(
                                modifier = modifier.isVisiblePercentage(
                                    visibleThreshold = 0.5f,
                                    onVisibilityChanged = { onItemVisible(item) }
                                ),
                                recommendation = item,
                                onClick = onClick
                            )
                        }
                    }
                    is DiscoveryExternalItem -> {
                        // External items follow the same pattern of padding plus a 50% visibility
                        // report, and clicks are sent to the same onClick.
                        val modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingLarge)
                        ExternalDiscovery(
                            modifier = modifier.isVisiblePercentage(
                                visibleThreshold = 0.5f,
                                onVisibilityChanged = { onItemVisible(item) }
                            ),
                            item = item,
                            onItemClicked = onClick
                        )
                    }
                    is UnsupportedDiscoveryItem -> { /* noop */ }
                }
            }
        }
    }
}
