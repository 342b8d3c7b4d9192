/*
 * Loads a photo off the main thread at the pixel size of its cell and then draws it, or draws a
 * broken-image icon if the load failed. The bitmap state starts as null, so nothing is drawn until
 * the load finishes. The load starts again whenever the Uri or the cell's pixel size changes.
 */
package no.fenrivex.camera.composables

import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.BrokenImage
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import no.fenrivex.android.sdk.FinnImageLoader
import no.fenrivex.camera.R

/**
 * A photo taken, loaded from [uri] at its cell's size: cropped to fill a thumbnail, whole in the
 * detail dialog ([isDialog]). A photo that can't be read shows the broken image icon.
 */
@Composable
fun AddedPhoto(
    uri: Uri,
    cellWidth: Dp,
    cellHeight: Dp,
    finnImageLoader: FinnImageLoader,
    isDialog: Boolean,
) {
    // The cell's Dp size is rounded to whole pixels at the current density. For example, 56.dp at
    // density 2.75 gives 154 px. These pixel sizes are what the loader is asked to decode to.
    val widthPx = with(LocalDensity.current) { cellWidth.roundToPx() }
    val heightPx = with(LocalDensity.current) { cellHeight.roundToPx() }
    // The Uri, the width and the height are the keys, so a change in any of them restarts the
    // producer. A null value means the load has not finished yet.
    val bitmap: Result<Bitmap>? by produceState<Result<Bitmap>?>(null, uri, widthPx, heightPx) {
        // runCatching turns any exception from loadBitmap into a failed Result, and the IO
        // dispatcher keeps the decoding off the main thread.
        value = withContext(Dispatchers.IO) { runCatching { finnImageLoader.loadBitmap(uri, widthPx, heightPx) } }
    }
    val loaded = bitmap?.getOrNull()
    // There are three cases. A loaded bitmap draws the image, a failed Result draws the icon, and
    // null (still loading) draws nothing, since the when has no else branch.
    when {
        // In the dialog the whole photo is fitted at its own size. As a thumbnail it is cropped to
        // fill the cell exactly.
        loaded != null -> Image(
            bitmap = loaded.asImageBitmap(),
            contentDescription = stringResource(R.string.accessibility_added_image),
            contentScale = if (isDialog) ContentScale.Fit else ContentScale.Crop,
            modifier = if (isDialog) Modifier else Modifier.size(cellWidth, cellHeight),
        )
        // This branch is reached only when the Result holds a failure.
        bitmap != null -> Icon(
            imageVector = Icons.Rounded.BrokenImage,
            contentDescription = stringResource(R.string.accessibility_broken_image),
            tint = Color.White,
            modifier = Modifier.size(cellWidth, cellHeight),
        )
    }
}
