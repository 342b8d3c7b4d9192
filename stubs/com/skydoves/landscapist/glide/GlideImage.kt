/*
 * Stand-in for the image-loading library landscapist-glide 1.x, whose composable the app calls
 * (GlideImage(imageModel = …)) but which the registry no longer serves (only the 2.x API, with a
 * different signature). It keeps the 1.x call shape for the parameters the callers pass and hands
 * the loading to Glide itself: the placeholder (or the loading slot) shows while loading, the error image (or the failure
 * slot) when the load fails, previewPlaceholder in previews. The circular reveal and the bitmap palette
 * are the served landscapist 1.x core's own (CircularRevealedImage draws a loaded image with its reveal).
 */
package com.skydoves.landscapist.glide

import android.graphics.drawable.Drawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.core.graphics.drawable.toBitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.skydoves.landscapist.CircularReveal
import com.skydoves.landscapist.CircularRevealedImage
import com.skydoves.landscapist.palette.BitmapPalette

/** What the image is showing now. */
sealed interface GlideImageState {
    data object None : GlideImageState
    data object Loading : GlideImageState
    data class Success(val drawable: Drawable?) : GlideImageState
    data class Failure(val errorDrawable: Drawable?) : GlideImageState
}

@Composable
fun GlideImage(
    imageModel: Any?,
    modifier: Modifier = Modifier,
    requestBuilder: (@Composable () -> RequestBuilder<Drawable>)? = null,
    requestOptions: (@Composable () -> RequestOptions)? = null,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Crop,
    contentDescription: String? = null,
    colorFilter: ColorFilter? = null,
    alpha: Float = DefaultAlpha,
    placeHolder: Any? = null,
    error: Any? = null,
    previewPlaceholder: Int = 0,
    requestListener: RequestListener<Drawable>? = null,
    loading: (@Composable BoxScope.(GlideImageState.Loading) -> Unit)? = null,
    failure: (@Composable BoxScope.(GlideImageState.Failure) -> Unit)? = null,
    success: (@Composable BoxScope.(GlideImageState.Success) -> Unit)? = null,
    bitmapPalette: BitmapPalette? = null,
    circularReveal: CircularReveal? = null,
) {
    if (LocalInspectionMode.current && previewPlaceholder != 0) {
        Image(painterResource(previewPlaceholder), contentDescription, modifier, alignment, contentScale, alpha, colorFilter)
        return
    }
    val context = LocalContext.current
    val options = requestOptions?.invoke()
    val base = requestBuilder?.invoke() ?: remember(context) { Glide.with(context).asDrawable() }
    val builder = (if (options != null) base.apply(options) else base).let { if (requestListener != null) it.addListener(requestListener) else it }
    var state by remember(imageModel) { mutableStateOf<GlideImageState>(GlideImageState.Loading) }
    DisposableEffect(imageModel) {
        val target = object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                state = GlideImageState.Success(resource)
                bitmapPalette?.generate(resource.toBitmap())
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                state = GlideImageState.Failure(errorDrawable)
            }

            override fun onLoadCleared(placeholder: Drawable?) = Unit
        }
        if (imageModel == null) state = GlideImageState.Failure(null) else builder.load(imageModel).into(target)
        // cleared through the application's manager, which hands it to the one that loads it: the
        // activity may be destroyed by the time the image leaves the composition
        onDispose { Glide.with(context.applicationContext).clear(target) }
    }
    // a loading or failure slot, where the caller gives one, shows in place of the image
    val current = state
    if (loading != null && current is GlideImageState.Loading) {
        Box(modifier) { loading(current) }
        return
    }
    if (failure != null && current is GlideImageState.Failure) {
        Box(modifier) { failure(current) }
        return
    }
    if (success != null && current is GlideImageState.Success) {
        Box(modifier) { success(current) }
        return
    }
    val bitmap = (current as? GlideImageState.Success)?.drawable?.let { remember(it) { it.toBitmap().asImageBitmap() } }
    val painter: Painter? = when (current) {
        is GlideImageState.Success -> bitmap?.let { remember(it) { BitmapPainter(it) } }
        is GlideImageState.Failure -> painterOf(error)
        else -> painterOf(placeHolder)
    }
    if (circularReveal != null && bitmap != null && painter != null) {
        CircularRevealedImage(bitmap, modifier, painter, alignment, contentScale, contentDescription, alpha, colorFilter, circularReveal)
    } else if (painter == null) {
        Box(modifier)
    } else {
        Image(painter, contentDescription, modifier, alignment, contentScale, alpha, colorFilter)
    }
}

@Composable
private fun painterOf(image: Any?): Painter? = when (image) {
    is Painter -> image
    is ImageBitmap -> remember(image) { BitmapPainter(image) }
    is ImageVector -> rememberVectorPainter(image)
    is Int -> painterResource(image)
    else -> null
}
