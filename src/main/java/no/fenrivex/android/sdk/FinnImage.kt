package no.fenrivex.android.sdk

import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The image at [imageUrl], loaded by [imageLoader] at the size that the image is given and drawn
 * over [backgroundColor] (which shows alone while it loads or when it fails to load).
 */
@Composable
fun FinnImage(
    imageUrl: String,
    imageLoader: FinnImageLoader,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Fit,
    contentDescription: String? = null,
    backgroundColor: Color = Color.Transparent,
) {
    BoxWithConstraints(modifier.background(backgroundColor)) {
        val width = with(LocalDensity.current) { maxWidth.roundToPx() }
        val height = with(LocalDensity.current) { maxHeight.roundToPx() }
        val bitmap by produceState<Bitmap?>(null, imageUrl, width, height) {
            value = withContext(Dispatchers.IO) {
                runCatching { imageLoader.loadBitmap(Uri.parse(imageUrl), width, height) }.getOrNull()
            }
        }
        bitmap?.let { Image(it.asImageBitmap(), contentDescription, contentScale = contentScale) }
    }
}
