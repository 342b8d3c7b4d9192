/*
 * Wraps the Landscapist GlideImage composable so that in Compose inspection mode, such as previews
 * or Paparazzi snapshots, null is passed in place of the image model, placeholder and error. Every
 * other argument is forwarded unchanged.
 */
package no.fenrivex.android.sdk

import android.graphics.drawable.Drawable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import com.bumptech.glide.request.RequestListener
import com.skydoves.landscapist.CircularReveal
import com.skydoves.landscapist.glide.GlideImage
import com.skydoves.landscapist.palette.BitmapPalette

/**
 * Wraps [GlideImage] so that Paparazzi can handle the composable: in inspection mode
 * no image model, placeholder or error resource is handed to Glide.
 */
@Composable
fun PaparazziSafeGlideImage(
    imageModel: Any?,
    modifier: Modifier = Modifier,
    requestListener: RequestListener<Drawable>? = null,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Crop,
    contentDescription: String? = null,
    alpha: Float = 1f,
    colorFilter: ColorFilter? = null,
    circularReveal: CircularReveal? = null,
    bitmapPalette: BitmapPalette? = null,
    placeHolderRes: Any? = null,
    errorRes: Any? = null
) {
    // This is read once so that all three substitutions below follow the same flag.
    val inspectionMode = LocalInspectionMode.current
    // The placeholder and error arguments are renamed here to placeHolder and error. For example,
    // with inspectionMode true, a URL passed as imageModel reaches GlideImage as null.
    GlideImage(
        imageModel = if (inspectionMode) null else imageModel,
        modifier = modifier,
        requestListener = requestListener,
        alignment = alignment,
        contentScale = contentScale,
        contentDescription = contentDescription,
        alpha = alpha,
        colorFilter = colorFilter,
        circularReveal = circularReveal,
        bitmapPalette = bitmapPalette,
        placeHolder = if (inspectionMode) null else placeHolderRes,
        error = if (inspectionMode) null else errorRes
    )
}
