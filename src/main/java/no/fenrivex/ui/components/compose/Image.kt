/*
 * Loads a remote image through Glide into a box that fills the caller's modifier, asking
 * UrlResolver for a URL sized to the box's pixel width and height. The resolved URL is remembered
 * per url and size. An elevated surface colour shows while loading unless turned off, and one
 * bundled drawable serves both as the error image and as the preview placeholder.
 */
package no.fenrivex.ui.components.compose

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
import no.fenrivex.dna.R

/**
 * @param showColorPlaceholder shows a color placeholder while the image is loading.
 */
@SuppressLint("UnusedBoxWithConstraintsScope")
@Composable
fun ImageWithNmpColorPlaceholder(
    url: String?,
    modifier: Modifier = Modifier,
    showColorPlaceholder: Boolean = true,
    contentScale: ContentScale = ContentScale.Crop,
    colorFilter: ColorFilter? = null,
    testTag: String? = null,
    contentDescription: String? = null
) {
    // The test tag is added only when one is given, so callers without a tag get their modifier
    // unchanged.
    BoxWithConstraints(modifier = if (testTag != null) modifier.testTag(testTag) else modifier) {
        // Resolve the image url for the available size in pixels
        val width = with(LocalDensity.current) { maxWidth.toPx() }.toInt()
        val height = with(LocalDensity.current) { maxHeight.toPx() }.toInt()
        val resolvedUrl = url?.let {
            // Keying remember on the url and both sizes reruns the resolver only when one of them
            // changes. A null url skips the resolver and passes a null model to Glide.
            remember(it, width, height) {
                UrlResolver(it, UrlResolver.AddUrlDim.WIDTH).resolveUrl(width, height)
            }
        }

        // When showColorPlaceholder is false, no loading placeholder is drawn.
        val placeholder = if (showColorPlaceholder) {
            ColorPainter(WarpTheme.colors.surface.elevated100)
        } else {
            null
        }

        // The error slot takes a Painter while previewPlaceholder takes a drawable id, so the same
        // drawable is supplied in both forms.
        val errorPlaceholder = painterResource(id = R.drawable.ic_no_image_background)
        val loadingPlaceholder = R.drawable.ic_no_image_background

        // The image fills the same box whose constraints sized the requested URL. Glide chooses
        // its disk caching and downsamples the bitmap center-inside.
        GlideImage(
            imageModel = resolvedUrl,
            modifier = Modifier.fillMaxSize(),
            requestOptions = {
                RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).downsample(
                    DownsampleStrategy.CENTER_INSIDE
                )
            },
            contentScale = contentScale,
            contentDescription = contentDescription,
            previewPlaceholder = loadingPlaceholder,
            colorFilter = colorFilter,
            placeHolder = placeholder,
            error = errorPlaceholder
        )
    }
}
