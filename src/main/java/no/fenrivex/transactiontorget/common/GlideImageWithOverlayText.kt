/*
 * Fills the given box with an image that Glide loads through Landscapist. When an overlay text is
 * given, it is drawn centred on a half-transparent black layer over the image.
 */
package no.fenrivex.transactiontorget.common

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.skydoves.landscapist.glide.GlideImage

/**
 * An ad's picture; with overlayText (the count of ads it stands for) the text is laid over a dimmed picture. Without a
 * picture, fallback is shown where given, else errorImage.
 */
@Composable
fun GlideImageWithOverlayText(
    modifier: Modifier = Modifier,
    image: Any?,
    contentDescription: String?,
    placeholder: Painter? = null,
    @DrawableRes errorImage: Int,
    loadingDrawable: Painter? = null,
    overlayText: String? = null,
    fallback: Painter? = null,
) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // While loading, loadingDrawable is used ahead of placeholder. The error slot gets
        // fallback only when image is null and a fallback was passed. A failed load of a non-null
        // image, or a null image with no fallback, shows errorImage.
        GlideImage(
            imageModel = image,
            modifier = Modifier.fillMaxSize(),
            contentDescription = contentDescription,
            placeHolder = loadingDrawable ?: placeholder,
            error = if (image == null && fallback != null) fallback else errorImage,
        )
        // The dimming layer is drawn only when there is an overlay text, so without one the image
        // keeps its full brightness. Black at alpha 0.5 sits behind the white text.
        overlayText?.let {
            Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.5f)), contentAlignment = Alignment.Center) {
                WarpText(it, style = WarpTextStyle.Title3, color = Color.White)
            }
        }
    }
}
