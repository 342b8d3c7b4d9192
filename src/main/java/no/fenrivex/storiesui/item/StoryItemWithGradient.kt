/*
 * Shows one story item's image with Glide, adds a colour backdrop behind it and a dark gradient
 * over it once a palette has been taken from the loaded bitmap. On the first composition the image
 * has not been measured, so the image model is null. onSizeChanged then stores the pixel width and
 * height in remembered state, and the URL is resolved through the listener from those values. The
 * palette listener fills the palette state. That state controls both the backdrop Box, which uses
 * the dominant swatch colour and adds a white logo box for company items, and the gradient
 * overlay. Each new load clears the palette and aspect ratio, so both hide until the next palette
 * arrives.
 */
package no.fenrivex.storiesui.item

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.core.graphics.drawable.toBitmap
import androidx.palette.graphics.Palette
import com.skydoves.landscapist.glide.GlideImage
import com.skydoves.landscapist.palette.BitmapPalette
import com.skydoves.landscapist.palette.PaletteLoadedListener
import no.fenrivex.storiesui.R
import no.fenrivex.storiesui.model.StoryItem
import no.fenrivex.storiesui.model.StoryListener
import no.fenrivex.storiesui.model.StoryViewModel
import no.fenrivex.storiesui.theming.StoryTheme
import no.fenrivex.storiesui.util.AccessibilityHelper

/**
 * Half-transparent black used as the top and bottom stops of the gradient overlay.
 */
val BLACK_ALPHA_HALF = Color.Black.copy(alpha = 0.5f)

@Composable
fun StoryItemImageWithGradient(
    storyItem: StoryItem,
    listener: StoryListener?,
    storyViewModel: StoryViewModel,
    modifier: Modifier = Modifier
) {
    val contentDescriptions = storyViewModel.story.contentDescriptions
    // Null until Glide reports a palette, and set back to null on every load; while null, neither
    // the backdrop nor the overlay is drawn.
    val palette = remember { mutableStateOf<Palette?>(null) }
    val isLandScape =
        LocalConfiguration.current.orientation != Configuration.ORIENTATION_PORTRAIT

    // Pixel size of the image area from onSizeChanged; null before the first layout, which keeps
    // the URL null.
    val imageWidth: MutableState<Int?> = remember { mutableStateOf(null) }
    val imageHeight: MutableState<Int?> = remember { mutableStateOf(null) }
    // Bitmap height divided by width; set to 0 while loading, which gives LogoBackground a height
    // of zero.
    val imageAspectRatio: MutableState<Float?> = remember { mutableStateOf(null) }
    val spacing = StoryTheme.dimensions
    // Only company items get padding; the image itself is inset by twice this value.
    val padding by remember {
        derivedStateOf {
            if (storyItem.isCompany) spacing.paddingSmall else 0.dp
        }
    }

    // Emitted before the image and the overlay after it, so in a parent that stacks its children
    // the backdrop sits beneath the image and the gradient above it.
    palette.value?.also { palette ->
        val darkVibrantColor = palette.dominantSwatch
        Box(
            modifier = modifier
                .background(darkVibrantColor?.let { Color(it.rgb) } ?: Color.Black)
                .fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            if (storyItem.isCompany) {
                // With width 1000 px and ratio 0.5 the white box measures 1000 by 500 px in dp;
                // missing values fall back to 0.
                LogoBackground(imageWidth.value ?: 0, imageAspectRatio.value ?: 0f, padding)
            }
        }
    }

    val accessibilityActions = AccessibilityHelper.buildStoryAccessibilityActions(
        storyViewModel,
        listener,
        stringResource(R.string.go_to_the_next_item),
        stringResource(R.string.go_to_the_previous_item),
        stringResource(R.string.go_to_the_next_story),
        stringResource(R.string.go_to_the_previous_story)
    )

    // Resolved only once both sizes are known and a listener exists; for example, a 1080 by 1920
    // px area in portrait passes 1080, 1920 and true.
    val url = when {
        storyItem.imageUrl != null
            && imageWidth.value != null
            && imageHeight.value != null
            && listener != null ->
            listener.resolveImageUrlWithWidthAndHeight(
                storyItem.imageUrl,
                imageWidth.value!!,
                imageHeight.value!!,
                !isLandScape
            )

        else -> null
    }

    GlideImage(
        imageModel = url,
        modifier = modifier
            .fillMaxSize()
            .padding(padding * 2)
            .onSizeChanged {
                // Writing these triggers recomposition, which recomputes the URL from the new
                // size.
                imageWidth.value = it.width
                imageHeight.value = it.height
            },
        bitmapPalette = BitmapPalette(
            paletteLoadedListener = remember {
                PaletteLoadedListener {
                    // remember keeps one listener instance across recompositions.
                    palette.value = it
                }
            }
        ),
        loading = {
            palette.value = null
            imageAspectRatio.value = 0f
        },
        success = { imageState ->
            imageState.drawable?.also { drawable ->
                val bitmap = drawable.toBitmap()
                // For example, an 800 px wide, 1200 px tall bitmap gives 1.5.
                imageAspectRatio.value = bitmap.height.toFloat() / bitmap.width
                val verticalImage = drawable.intrinsicWidth < drawable.intrinsicHeight

                // Portrait-shaped images fill the screen in portrait mode; company logos always fill the width
                val scale = when {
                    // A tall non-company image is cropped in portrait and fits its height in
                    // landscape; a wide non-company image fits its height in landscape and its
                    // width in portrait.
                    !storyItem.isCompany && verticalImage && !isLandScape -> ContentScale.Crop
                    !storyItem.isCompany && (verticalImage || isLandScape) -> ContentScale.FillHeight
                    else -> ContentScale.FillWidth
                }

                Image(
                    bitmap = bitmap.asImageBitmap(),
                    contentDescription = contentDescriptions.storyItemImageDescription,
                    modifier = Modifier
                        .semantics {
                            // An empty string is used when no description is supplied.
                            contentDescription =
                                contentDescriptions.storyItemImageDescription
                                    ?: ""
                            // Exposes next and previous item and story navigation to accessibility
                            // services.
                            customActions = accessibilityActions
                        }
                        .fillMaxSize(),
                    contentScale = scale
                )
            }
        },
        failure = {
            NoImagePlaceholder(contentDescriptions)
        }
    )

    // The overlay appears only after a palette has arrived for the current image.
    palette.value?.also {
        DarkGradientOverlay(modifier)
    }
}

@Composable
private fun LogoBackground(width: Int, aspectRatio: Float, padding: Dp) {
    // Converts the pixel width, and the width times the aspect ratio, to a dp size at the current
    // density.
    val pixelsToDp = LocalDensity.current.run {
        DpSize(width.toDp(), (width * aspectRatio).toDp())
    }
    Box(
        Modifier
            .clip(RoundedCornerShape(StoryTheme.dimensions.cornerRadiusRegular))
            .background(Color.White)
            .padding(padding)
            .size(pixelsToDp)
    )
}

@Composable
private fun DarkGradientOverlay(modifier: Modifier = Modifier) {
    // Four stops darken the top and bottom edges and leave the middle clear.
    Box(
        modifier.background(
            Brush.verticalGradient(
                listOf(
                    BLACK_ALPHA_HALF,
                    Color.Transparent,
                    Color.Transparent,
                    BLACK_ALPHA_HALF
                )
            )
        )
            .fillMaxSize()
    )
}
