/*
 * Renders a market's illustration at a fixed square size, choosing by illustration kind between a
 * bundled Warp icon, a remote image loaded through Glide, or a fallback error tile. Remote assets
 * go through ExternalAsset, which sizes the Glide request to the on-screen pixel size so decoding
 * stays bounded. Tinting differs by kind: embedded icons follow loadAsAlert, external icons are
 * always tinted secondary, and logos keep their own colours.
 */
package com.oblera.nmp.frontpage.ui.components.marketgrid

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketEmbeddedIllustration
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketExternalIconIllustration
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketExternalLogoIllustration
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketIllustration
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage

@Composable
internal fun MarketMainIllustration(
    illustration: MarketIllustration?,
    size: Dp,
    loadAsAlert: Boolean,
) {
    illustration.run {
        when (this) {
            is MarketEmbeddedIllustration -> {
                // A null name, or a name not found in WarpIconResources, renders nothing and takes
                // no space. loadAsAlert only switches the tint between the secondary and default
                // icon colours.
                illustrationWarpName
                    ?.let {
                        val icon = WarpIconResources.getIconByName(it)
                        icon?.run {
                            val warpColor = if (loadAsAlert) WarpTheme.colors.icon.secondary else WarpTheme.colors.icon.default
                            WarpIcon(icon = icon, size = size, tint = warpColor)
                        }
                    }
            }

            is MarketExternalIconIllustration -> {
                ExternalAsset(
                    vectorUrl,
                    size,
                    ColorFilter.tint(WarpTheme.colors.icon.secondary),
                )
            }

            is MarketExternalLogoIllustration -> {
                // The URL is chosen from the system theme on each composition, so a theme change
                // switches to the other URL. No colour filter is passed, so the logo keeps its own
                // colours.
                ExternalAsset(
                    if (isSystemInDarkTheme()) darkUrl else brightUrl,
                    size,
                    null,
                )
            }

            // With no illustration, this draws a tile of the same size with the negative
            // background and a green error icon instead of nothing.
            null -> {
                Box(
                    modifier = Modifier
                        .size(size)
                        .background(WarpTheme.colors.background.negative),
                    contentAlignment = Alignment.Center,
                ) {
                    WarpIcon(
                        icon = WarpIconResources.error,
                        size = size,
                        tint = Color.Green,
                    )
                }
            }
        }
    }
}

@Composable
private fun ExternalAsset(
    url: String,
    size: Dp,
    contentFilter: ColorFilter?,
) {
    val context = LocalContext.current
    val density = LocalDensity.current
    // Glide's override takes pixels, so the dp size is converted with the current density and
    // truncated. For example, 24dp at density 2.75 gives 66px.
    val imageSizePx = with(density) { size.toPx().toInt() }
    // The same image vector is the placeholder while loading and the error image when the load
    // fails or passes the 5-second timeout. ContentScale.Crop fills the square and cuts off any
    // overflow.
    GlideImage(
        imageModel = url,
        contentScale = ContentScale.Crop,
        colorFilter = contentFilter,
        error = rememberVectorPainter(WarpIconResources.image.vector),
        placeHolder = rememberVectorPainter(WarpIconResources.image.vector),
        requestBuilder = {
            Glide
                .with(context)
                .asDrawable()
                .load(url)
                .timeout(5_000)
                .diskCacheStrategy(DiskCacheStrategy.ALL) // caches BOTH original and transformed versions
                .override(imageSizePx, imageSizePx) // downsample on decode — bounds bitmap memory regardless of source size
        },
        modifier = Modifier.size(size),
    )
}
