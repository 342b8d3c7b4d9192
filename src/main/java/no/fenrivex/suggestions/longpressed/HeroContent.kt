/*
 * Draws the top hero block of a long-pressed ad: the ad's first image, which is clickable, a back
 * button and a favorite button laid over it, and a dark gradient across its bottom edge.
 * HeroContent hands the success state's main image to Hero, which stacks HeroImage, HeroActions
 * and the shade in one BoxWithConstraints, so later children paint over earlier ones. The image's
 * height is measured in pixels inside HeroImage and converted to Dp in Hero using the current
 * density. That Dp value then reaches the caller through onHeightMeasured.
 */
package no.fenrivex.suggestions.longpressed

import android.annotation.SuppressLint
import android.content.Context
import android.widget.FrameLayout
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import theme.FinnTheme
import kotlinx.collections.immutable.toImmutableList
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.FinnOrientation
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.androidutils.ui.AspectRatioUtil
import no.fenrivex.favorites.ui.FavoritePreviewWithKoin
import no.fenrivex.favorites.ui.FavoritesTrackingParams
import no.fenrivex.objectpage.gallery.GalleryData
import no.fenrivex.suggestions.composables.shared.FavoriteButton
import no.fenrivex.suggestions.model.GalleryUiModel
import no.fenrivex.suggestions.model.LongPressedState
import no.fenrivex.suggestions.model.suggestions.LongPressedAdItem
import no.fenrivex.ui.components.compose.ImageWithNmpColorPlaceholder

/**
 * Fixed height of the gradient strip that Hero draws over the bottom of the image.
 */
val shadeHeight = 100.dp

@Composable
fun HeroContent(
    pageState: LongPressedState.Success,
    onImageClicked: (id: String) -> Unit,
    goBack: () -> Unit,
    onHeightMeasured: (height: Dp) -> Unit,
) {
    // Keyed only on itemId, so a new Success state with the same itemId but changed fields still
    // yields the first mainImage seen, until the id changes.
    val imageValues = remember(pageState.mainImage.itemId) {
        pageState.mainImage
    }

    Hero(
        item = imageValues,
        onImageClicked = onImageClicked,
        goBack = goBack,
        onHeightMeasured = onHeightMeasured,
    )
}

@Composable
private fun HeroImage(
    context: Context = LocalContext.current,
    item: LongPressedAdItem,
    onImageClicked: (id: String) -> Unit,
    onHeightMeasured: (height: Int) -> Unit,
) {
    // Rebuilt only when itemId changes; itemId must be a numeric string, because toLong throws on
    // anything else.
    val galleryUiModel = remember(item.itemId) {
        val adId = item.itemId.toLong()
        // Null images gives null here, which becomes an empty list below; width and height strings
        // that are not numeric become null through toIntOrNull.
        val galleryData = item.images?.map { apiImage ->
            GalleryData(
                url = apiImage.uri,
                height = apiImage.height?.toIntOrNull(),
                width = apiImage.width?.toIntOrNull(),
                description = apiImage.description,
            )
        }
        GalleryUiModel(
            galleryData = (galleryData ?: emptyList()).toImmutableList(),
            adId = adId,
        )
    }

    // Only the first image is shown; with no images this is null, so both the url and the
    // description passed on are null.
    val imageItem = galleryUiModel.galleryData.firstOrNull()
    val imageUrl = remember(imageItem?.url) {
        imageItem?.url
    }

    @Suppress("DEPRECATION")
    remember(imageItem) {
        val height = imageItem?.height
        val width = imageItem?.width
        if (height != null && width != null) {
            AspectRatioUtil.getClosestAspectRatio(width, height)
        } else {
            1F
        }
    }

    // The whole area reports the ad id string on click, and the Offscreen strategy renders the box
    // into its own layer before drawing it.
    Box(
        modifier = Modifier
            .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
            .background(WarpTheme.colors.background.default)
            .fillMaxWidth()
            .clickable(
                onClick = { onImageClicked(item.itemId) },
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // The box takes the full width and gets its height from this ratio, whatever the image's
        // own size: portrait at 1080 px wide gives a 1080 px tall square, while landscape at 1200
        // px wide gives 900 px (4:3).
        val aspectRatio = if (FinnOrientation.isLandscape(context.resources)) {
            4F / 3F
        } else {
            1F
        }

        // The placeholder takes its colour from the theme while the url loads, and a null url
        // leaves only the placeholder showing.
        ImageWithNmpColorPlaceholder(
            contentDescription = imageItem?.description,
            url = imageUrl,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(ratio = aspectRatio)
                .align(Alignment.Center)
                .onGloballyPositioned { coordinates ->
                    onHeightMeasured.invoke(coordinates.size.height)
                },
            contentScale = if (FinnOrientation.isLandscape(context.resources)) {
                ContentScale.Inside
            } else {
                ContentScale.Fit
            },
        )
    }
}

/**
 * Emits two full-width boxes straight into the caller's scope; inside Hero's BoxWithConstraints
 * they overlap, putting the back button at top start and the favorite button at top end, both
 * below the same top padding.
 */
@Composable
private fun HeroActions(
    itemId: Long,
    goBack: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = WarpTheme.dimensions.space1,
                top = WarpTheme.dimensions.space4,
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        BackButton(
            goBack = goBack,
        )
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                top = WarpTheme.dimensions.space4,
                end = WarpTheme.dimensions.space1,
            ),
        contentAlignment = Alignment.TopEnd,
    ) {
        // Takes the numeric ad id with recommerce tracking params, and draws its own background so
        // it stays visible over the image.
        FavoriteButton(
            adId = itemId,
            trackingParams = FavoritesTrackingParams(
                vertical = PulseVerticalHelper.Recommerce.root,
            ),
            withBackground = true,
        )
    }
}

@SuppressLint("UnusedBoxWithConstraintsScope")
@Composable
private fun Hero(
    density: Density = LocalDensity.current,
    item: LongPressedAdItem,
    onImageClicked: (id: String) -> Unit,
    goBack: () -> Unit,
    onHeightMeasured: (height: Dp) -> Unit,
) {
    // Wraps its content in height, so the image, as the tallest child, sets the block's height,
    // and the shade aligns to the image's bottom.
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxWidth(),
    ) {
        HeroImage(
            item = item,
            onImageClicked = onImageClicked,
            onHeightMeasured = {
                with(density) {
                    onHeightMeasured.invoke(it.toDp())
                }
            },
        )

        HeroActions(
            itemId = item.itemId.toLong(),
            goBack = goBack,
        )

        // Drawn last, so it sits above the image: transparent at its top, fading to 90% opaque
        // black over the bottom 100 dp.
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .height(shadeHeight)
                .background(
                    brush = Brush.verticalGradient(
                        listOf(
                            Color.Transparent,
                            Color.Black.copy(alpha = 0.9F),
                        ),
                    ),
                ),
        )
    }
}

/**
 * Circular surface with theme background, border and medium elevation around an icon button
 * showing a left arrow, calling goBack on tap.
 */
@Composable
private fun BackButton(
    goBack: () -> Unit,
) {
    Surface(
        shape = CircleShape,
        color = WarpTheme.colors.background.default,
        tonalElevation = WarpTheme.dimensions.shadowMedium,
        shadowElevation = WarpTheme.dimensions.shadowMedium,
        border = BorderStroke(
            width = WarpDimensions.borderWidth1,
            color = WarpTheme.colors.border.default,
        ),
    ) {
        IconButton(
            onClick = { goBack.invoke() },
            content = {
                WarpIcon(
                    icon = WarpIconResources.arrowLeft,
                )
            },
        )
    }
}

@Preview
@Composable
private fun HeroPreview() {
    // Sample ad with no images, so the preview shows only the placeholder and the shade.
    val item = LongPressedAdItem(
        itemId = "2",
        title = "Title 2",
        description = null,
        price = "1000 kr",
        images = emptyList(),
        dealer = null,
    )

    // Sets up AppEnvironment with debug preview values before any themed content is composed.
    AppEnvironment.initialize(
        context = LocalContext.current,
        isTabletRes = no.fenrivex.dna.R.bool.isTablet,
        isDebug = true,
        hasDebugFeatures = false,
        buildType = "debug",
        flavor = "dev",
        versionName = null,
        environment = null,
    )

    NMPTheme {
        FinnTheme {
            FavoritePreviewWithKoin {
                val context = LocalContext.current

                FrameLayout(context).apply {
                }
                Hero(
                    item = item,
                    onImageClicked = {},
                    goBack = {},
                    onHeightMeasured = {},
                )
            }
        }
    }
}
