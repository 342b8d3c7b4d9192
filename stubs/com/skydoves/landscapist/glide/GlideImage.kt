// Stand-in for landscapist-glide (com.github.skydoves:landscapist-glide 1.x), which no registry
// serves. It loads the image with Glide (served) and draws it, with the placeholder while it loads
// and the error painter when it fails; only the parameters the app's callers pass are here.
package com.skydoves.landscapist.glide

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
fun GlideImage(
    imageModel: Any?,
    modifier: Modifier = Modifier,
    requestOptions: @Composable () -> RequestOptions = { RequestOptions() },
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Crop,
    contentDescription: String? = null,
    colorFilter: ColorFilter? = null,
    placeHolder: Painter? = null,
    error: Painter? = null,
    previewPlaceholder: Int = 0,
) {
    if (LocalInspectionMode.current && previewPlaceholder != 0) {
        Image(painterResource(previewPlaceholder), contentDescription, modifier, alignment, contentScale)
        return
    }
    val context = LocalContext.current
    val options = requestOptions()
    // null while loading, then the bitmap or a failure
    var result by remember(imageModel) { mutableStateOf<Result<Bitmap>?>(null) }
    LaunchedEffect(imageModel) {
        result = if (imageModel == null) {
            Result.failure(IllegalArgumentException("no image model"))
        } else {
            withContext(Dispatchers.IO) {
                runCatching { Glide.with(context).asBitmap().load(imageModel).apply(options).submit().get() }
            }
        }
    }
    val bitmap = result?.getOrNull()
    when {
        bitmap != null -> Image(
            bitmap = bitmap.asImageBitmap(),
            contentDescription = contentDescription,
            modifier = modifier,
            alignment = alignment,
            contentScale = contentScale,
            colorFilter = colorFilter,
        )
        result == null -> placeHolder?.let { Image(it, contentDescription, modifier, alignment, contentScale) }
        else -> (error ?: placeHolder)?.let { Image(it, contentDescription, modifier, alignment, contentScale) }
    }
}
