/*
 * Shows a remote image that can be pinch-zoomed and panned. Gesture callbacks write the scale and
 * offset into remembered state, and the graphics layer reads them when drawing, so the picture
 * moves without a new layout. Both values start over whenever url changes.
 */
package com.oblera.nmp.realestateui

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import com.skydoves.landscapist.glide.GlideImage

/** The image at [url], fitted, that pinching zooms (1x to 5x) and dragging pans. */
@Composable
fun ZoomableImage(
    url: String,
    modifier: Modifier = Modifier,
) {
    // Keyed on url so that a new image starts unzoomed and centred.
    var scale by remember(url) { mutableFloatStateOf(1f) }
    var offset by remember(url) { mutableStateOf(Offset.Zero) }
    GlideImage(
        imageModel = url,
        contentScale = ContentScale.Fit,
        modifier = modifier
            .pointerInput(url) {
                // zoom is the factor since the last event, so multiplying adds it up; for example,
                // 2.0 and then 3.0 gives 6, which is clamped to 5.
                detectTransformGestures { _, pan, zoom, _ ->
                    scale = (scale * zoom).coerceIn(1f, 5f)
                    // At 1x the offset snaps back to zero, so an unzoomed image is never left
                    // shifted.
                    offset = if (scale == 1f) Offset.Zero else offset + pan
                }
            }
            .graphicsLayer(scaleX = scale, scaleY = scale, translationX = offset.x, translationY = offset.y),
    )
}
