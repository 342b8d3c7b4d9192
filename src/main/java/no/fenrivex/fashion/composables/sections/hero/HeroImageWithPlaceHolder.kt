/*
 * Shows a remote image sized to the space it is given. The box's maximum constraints are converted
 * to whole pixels, the URL is rewritten for those dimensions, and Glide loads the result with
 * automatic disk caching and center-inside downsampling. While it loads, an elevated surface
 * colour fills the area unless the placeholder is turned off. If the load fails, and in previews,
 * the fashion_entry drawable is shown instead.
 */
package no.fenrivex.fashion.composables.sections.hero

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.RequestOptions
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.bap.suggestions.R

@SuppressLint("UnusedBoxWithConstraintsScope")
@Composable
fun HeroImageWithPlaceHolder(
    imageUrl: String?,
    modifier: Modifier = Modifier,
    showPlaceholder: Boolean = true,
    contentScale: ContentScale = ContentScale.Crop,
    colorFilter: ColorFilter? = null,
    testTag: String? = null,
    contentDescription: String? = null
) {
    // The caller's modifier and test tag go on the outer box only; the image below fills the box.
    val initialModifier = if (testTag != null) {
        modifier.testTag(testTag)
    } else {
        modifier
    }
    BoxWithConstraints(modifier = initialModifier) {
        // The conversion truncates to whole pixels; for example, 360.dp at density 2.75 gives 990
        // px.
        val widthPx = with(LocalDensity.current) { maxWidth.toPx().toInt() }
        val heightPx = with(LocalDensity.current) { maxHeight.toPx().toInt() }

        // Ask the image service for a version sized to the available space
        val resolvedUrl = remember(imageUrl, widthPx, heightPx) {
            imageUrl?.let {
                UrlResolver(imageUrl, UrlResolver.AddUrlDim.WIDTH).resolveUrl(widthPx, heightPx)
            }
        }

        // With no placeholder painter, nothing is drawn in the area until the image arrives.
        val placeHolderPainter = if (showPlaceholder) {
            ColorPainter(WarpTheme.colors.surface.elevated100)
        } else {
            null
        }

        // GlideImage calls this lambda, so the same options object is built on every
        // recomposition.
        val requestOptions: @Composable () -> RequestOptions = {
            RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .downsample(DownsampleStrategy.CENTER_INSIDE)
        }
        // Drawn when the Glide request fails.
        val errorPainter = painterResource(id = R.drawable.fashion_entry)
        // A raw resource id, used only as the preview placeholder.
        val fashionEntry = R.drawable.fashion_entry

        GlideImage(
            imageModel = resolvedUrl,
            modifier = Modifier.fillMaxSize(),
            requestOptions = requestOptions,
            contentScale = contentScale,
            contentDescription = contentDescription,
            colorFilter = colorFilter,
            placeHolder = placeHolderPainter,
            error = errorPainter,
            previewPlaceholder = fashionEntry
        )
    }
}
