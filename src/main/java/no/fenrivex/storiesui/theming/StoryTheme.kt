/*
 * Builds the story theme. StoryTheme captures Warp colours from inside NMPTheme, then wraps
 * content in a MaterialTheme that provides typography, Warp colours, story colours and dimensions
 * through static composition locals. getStoryColours derives its colours from that captured
 * palette, so the Warp colours must be resolved first. Reading LocalTypography, LocalColors or
 * LocalWarpColors outside StoryTheme throws, while LocalDimensions falls back to a default
 * StoryDimensions.
 */
package no.fenrivex.storiesui.theming

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpColors
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.dna.R

val LocalTypography = staticCompositionLocalOf<StoryTypography> {
    error("Story typography not provided. Make sure to use StoryTheme.")
}

val LocalColors = staticCompositionLocalOf<StoryColours> {
    error("Story colors not provided. Make sure to use StoryTheme.")
}

val LocalWarpColors = staticCompositionLocalOf<WarpColors> {
    error("Warp colors not provided. Make sure to use WarpTheme.")
}

val LocalDimensions = staticCompositionLocalOf {
    StoryDimensions()
}

@Composable
internal fun StoryTheme(
    dimensions: StoryDimensions,
    content: @Composable () -> Unit
) {
    // Starts from whatever WarpTheme.colors resolves to at this call site. The NMPTheme block
    // below only reassigns it and emits no UI. If NMPTheme composes its content, the captured
    // value is NMPTheme's palette; otherwise this outer value is kept.
    var warpColors = WarpTheme.colors
    // Pick up the Warp colours as provided inside NMPTheme
    NMPTheme {
        warpColors = WarpTheme.colors
    }

    MaterialTheme {
        // Content is passed straight through, so everything it composes sees all four locals.
        // LocalColors is built from the same warpColors value, so story colours and Warp colours
        // stay consistent.
        CompositionLocalProvider(
            LocalTypography provides getStoryTypography(),
            LocalWarpColors provides warpColors,
            LocalColors provides getStoryColours(warpColors),
            LocalDimensions provides dimensions,
            content = content,
        )
    }
}

@Composable
internal fun getStoryTypography(): StoryTypography {
    // dimensionResource returns Dp, and taking .value then wrapping it as sp keeps the number, so
    // a 12dp resource becomes 12.sp.
    val captionSize = dimensionResource(R.dimen.text_size_caption).value
    val captionStyle = TextStyle(
        fontSize = captionSize.sp,
        fontWeight = FontWeight.Medium,
    )

    val title3Size = dimensionResource(R.dimen.text_size_title_3).value
    val title3Style = TextStyle(
        fontSize = title3Size.sp,
        fontWeight = FontWeight.Medium,
    )

    val detailSize = dimensionResource(R.dimen.text_size_detail).value
    val detailStyle = TextStyle(
        fontSize = detailSize.sp,
        fontWeight = FontWeight.Normal,
    )

    val bodySize = dimensionResource(R.dimen.text_size_body).value
    val bodyStyle = TextStyle(
        fontSize = bodySize.sp,
        fontWeight = FontWeight.Medium,
    )

    val body2Size = dimensionResource(R.dimen.text_size_body).value
    val bodyStyle2 = TextStyle(
        fontSize = body2Size.sp,
        fontWeight = FontWeight.Medium,
    )

    val detail2Size = dimensionResource(R.dimen.text_size_detail).value
    val detailStyle2 = TextStyle(
        fontSize = detail2Size.sp,
        fontWeight = FontWeight.Normal,
    )

    val detail3Size = dimensionResource(R.dimen.text_size_detail).value
    val detailStyle3 = TextStyle(
        fontSize = detail3Size.sp,
        fontWeight = FontWeight.Normal,
    )

    // Slots are filled from the local styles as listed, for example headlineBold gets bodyStyle
    // (body size, Medium weight), so a slot's name does not set its size or weight.
    return StoryTypography(
        caption = captionStyle,
        title3 = title3Style,
        headlineSemiBold = detailStyle,
        headlineBold = bodyStyle,
        headlineSemiBoldWhite = bodyStyle2,
        bodyRegular = detailStyle2,
        detailSemiBold = detailStyle3,
    )
}

@Composable
internal fun getStoryColours(warpColors: WarpColors): StoryColours {
    // White and brand are fixed to white, and every other colour is read from a Warp token group,
    // so those follow whichever palette StoryTheme captured.
    return StoryColours(
        white = Color.White,
        priceIcon = warpColors.components.badge.priceBackground,
        adCounterText = warpColors.icon.static,
        transparentAdCounterBorder = warpColors.background.primary,
        adCounterIcon = warpColors.background.secondary,
        progressBarGray = warpColors.border.default,
        progressBarWhite = warpColors.text.default,
        brand = Color.White,
    )
}
