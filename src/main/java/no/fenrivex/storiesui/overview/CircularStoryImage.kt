/*
 * Draws a story's round thumbnail. One shared modifier sizes the circle, rings it, clips it and
 * fills it, and then either a placeholder drawable or a Glide-loaded image is drawn into it.
 */
package no.fenrivex.storiesui.overview

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.skydoves.landscapist.glide.GlideImage
import com.skydoves.landscapist.palette.BitmapPalette
import no.fenrivex.storiesui.R
import no.fenrivex.storiesui.theming.StoryTheme

/** A story's round image, ringed in white while the story has new items. */
@Composable
fun CircularStoryImage(imageUrl: String?, hasNewItems: Boolean, bitmapPalette: BitmapPalette) {
    // Order matters: the border comes before the clip, so the ring is not cut. The background
    // comes after the clip, so it fills only the circle behind a loading image or one with
    // transparent parts.
    val modifier = Modifier
        .size(StoryTheme.dimensions.storyOverviewItemWidth)
        .border(2.dp, if (hasNewItems) Color.White else Color.Transparent, CircleShape)
        .clip(CircleShape)
        .background(StoryTheme.colors.noImageBackground)
    // A null url and an empty url both take the placeholder, so Glide is never asked to load an
    // empty model.
    if (imageUrl.isNullOrEmpty()) {
        Image(painterResource(R.drawable.ic_placeholder), contentDescription = null, modifier = modifier)
    } else {
        GlideImage(imageModel = imageUrl, modifier = modifier, contentScale = ContentScale.Crop, bitmapPalette = bitmapPalette)
    }
}
