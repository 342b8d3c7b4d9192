/*
 * Draws one gallery page: the same clipped, rounded, tinted box either stays empty or holds the
 * image Glide loads from the content's url.
 */
package no.fenrivex.bap.composables.gallery

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.objectpage.gallery.GalleryData

/** One image of the object page's gallery, whole inside its page; an empty box when there is none. */
@Composable
fun GalleryImage(
    modifier: Modifier = Modifier,
    content: GalleryData?,
) {
    // Built once and shared, so an empty page and a loaded image take the same size and shape.
    val shaped = modifier
        .fillMaxSize()
        .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius3))
        .background(WarpTheme.colors.background.subtle)
    if (content == null) {
        Box(shaped)
    } else {
        // ContentScale.Fit scales the whole image to fit without cropping, so the subtle
        // background shows in any margin; a null description sets no content description.
        GlideImage(
            modifier = shaped.semantics { content.description?.let { contentDescription = it } },
            imageModel = content.url,
            contentScale = ContentScale.Fit,
        )
    }
}
